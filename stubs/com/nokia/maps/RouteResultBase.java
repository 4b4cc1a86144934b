// Plain stand-in for the maps SDK's base of route results: the router's result or a route object.
package com.nokia.maps;

import com.here.android.mpa.routing.RouteResult;

public class RouteResultBase {
    private RouteResult routeResult;
    private Object routeImpl;

    protected RouteResultBase() {
    }

    protected RouteResultBase(RouteResult routeResult) {
        this.routeResult = routeResult;
    }

    protected void setRouteImpl(Object routeImpl) {
        this.routeImpl = routeImpl;
    }
}
