// Plain stand-in for the maps SDK's public transit type: the stations found and their transports.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.StationSearchResultWrapper;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class StationSearchResult extends PlainWrapper {
    static {
        StationSearchResultWrapper.setConverter(StationSearchResult::new);
    }

    StationSearchResult(StationSearchResultWrapper impl) {
        super(impl);
    }

    private StationSearchResultWrapper impl() {
        return (StationSearchResultWrapper) impl;
    }

    public List<Station> getStations() { return impl().getStations(); }

    public Collection<Transport> getTransports() { return impl().getTransports(); }
}
