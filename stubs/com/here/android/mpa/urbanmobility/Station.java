// Plain stand-in for the maps SDK's public transit type: a station (a place with a code).
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.StationWrapper;

public class Station extends Place {
    static {
        StationWrapper.setStationFactory(Station::new);
    }

    Station(StationWrapper impl) {
        super(impl);
    }

    public String getCode() { return ((StationWrapper) impl).getCode(); }

    public boolean isActive() { return ((StationWrapper) impl).isActive(); }
}
