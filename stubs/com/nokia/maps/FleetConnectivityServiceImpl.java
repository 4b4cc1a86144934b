// Plain stand-in for the maps engine's internal fleet connectivity service: it holds only the
// mapper that the public FleetConnectivityService registers, through which the engine finds the
// internal object of a public service.
package com.nokia.maps;

import com.here.android.mpa.fce.FleetConnectivityService;

public class FleetConnectivityServiceImpl {
    public static final Accessors<FleetConnectivityService, FleetConnectivityServiceImpl> ACCESSORS =
            new Accessors<>(FleetConnectivityService.class.getName());

    public static void setMapper(NativeMapper<FleetConnectivityService, FleetConnectivityServiceImpl> mapper) {
        ACCESSORS.set(mapper, null);
    }
}
