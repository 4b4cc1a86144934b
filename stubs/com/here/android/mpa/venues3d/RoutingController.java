// Plain stand-in for the maps SDK's public venue routing controller: a wrapper around the engine's
// RoutingControllerImpl. A route calculation is a task run on the UI thread; the static block
// registers the project's converters, as VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.RoutingControllerImpl;
import com.nokia.maps.UiThread;

public final class RoutingController {
    RoutingControllerImpl impl;

    static {
        RoutingControllerImpl.setAccessors(new RoutingControllerImplGetter(), new RoutingControllerFactory());
    }

    RoutingController(RoutingControllerImpl impl) {
        this.impl = impl;
    }

    public void calculateRoute(BaseLocation[] locations, VenueRouteOptions options) {
        UiThread.post(new RoutingTask(this, locations, options));
    }
}
