// Plain stand-in for the maps SDK's search request (by category or name, near a centre).
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.PlacesDiscoveryRequest;

public class SearchRequest extends Request<DiscoveryResultPage> {
    public SearchRequest(String query) {
        super(new PlacesDiscoveryRequest(query));
    }

    public SearchRequest setSearchArea(GeoCoordinate center, int radius) {
        impl.setSearchArea(center, radius);
        return this;
    }
}
