// Plain stand-in for the maps SDK's geocoding request (free-text address near a centre).
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.PlacesGeocodeRequest;

import java.util.List;

public class GeocodeRequest2 extends Request<List<GeocodeResult>> {
    public GeocodeRequest2(String text) {
        super(new PlacesGeocodeRequest(text));
    }

    public GeocodeRequest2 setSearchArea(GeoCoordinate center, int radius) {
        impl.setSearchArea(center, radius);
        return this;
    }
}
