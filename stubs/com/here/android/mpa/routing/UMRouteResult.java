// Plain stand-in for the maps SDK's transit route result.
package com.here.android.mpa.routing;

import com.nokia.maps.transit.RouteResultImpl;

public class UMRouteResult {
    private final RouteResultImpl impl;

    static {
        RouteResultImpl.setConverter(UMRouteResult::new);
    }

    private UMRouteResult(RouteResultImpl impl) {
        this.impl = impl;
    }

    public UMRoute getRoute() { return impl.getRoute(); }

    public UMRoute getUMRoute() { return impl.getRoute(); }
}
