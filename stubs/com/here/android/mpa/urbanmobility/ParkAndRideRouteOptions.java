// Plain stand-in for the maps SDK's public transit type: asks a transit route to start by car and park.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.ParkAndRideRouteOptionsImpl;

public class ParkAndRideRouteOptions extends PlainWrapper {
    public enum Option { AVOID_TRAFFIC, PARK_EARLY, PARK_LATE, SECTOR }

    static {
        ParkAndRideRouteOptionsImpl.setFactories(options -> (ParkAndRideRouteOptionsImpl) options.impl, ParkAndRideRouteOptions::new);
    }

    public ParkAndRideRouteOptions() {
        this(new ParkAndRideRouteOptionsImpl());
    }

    private ParkAndRideRouteOptions(ParkAndRideRouteOptionsImpl impl) {
        super(impl);
    }
}
