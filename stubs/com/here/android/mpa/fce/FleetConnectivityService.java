// Plain stand-in for the maps SDK's public fleet connectivity service: a wrapper around the
// engine's FleetConnectivityServiceImpl. Its static block registers the project's mapper, as
// VenueHolder registers its converters.
package com.here.android.mpa.fce;

import com.nokia.maps.FleetConnectivityServiceImpl;

public final class FleetConnectivityService {
    final FleetConnectivityServiceImpl impl = new FleetConnectivityServiceImpl();

    static {
        FleetConnectivityServiceImpl.setMapper(new FleetConnectivityServiceToImpl());
    }

    FleetConnectivityService() {
    }
}
