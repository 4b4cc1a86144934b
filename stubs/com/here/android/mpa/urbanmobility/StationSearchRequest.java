// Plain stand-in for the maps SDK's public transit type: a station search by ids, by name or near a point.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.StationSearchRequestImpl;

public class StationSearchRequest extends AbstractRequest {
    public enum NameMatchingMethod { FUZZY, STRICT }

    static {
        StationSearchRequestImpl.setConverter(StationSearchRequest::new);
    }

    StationSearchRequest(StationSearchRequestImpl impl) {
        super(impl);
    }
}
