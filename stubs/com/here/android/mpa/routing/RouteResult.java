// Plain stand-in for the maps SDK's routing result: one calculated route.
package com.here.android.mpa.routing;

public class RouteResult {
    private final Route route;

    public RouteResult(Route route) {
        this.route = route;
    }

    public Route getRoute() { return route; }
}
