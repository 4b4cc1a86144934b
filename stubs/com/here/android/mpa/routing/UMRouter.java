// Plain stand-in for the maps SDK's transit router: one calculation at a time through its
// internal request holder.
package com.here.android.mpa.routing;

import com.here.android.mpa.urbanmobility.ErrorCode;
import com.nokia.maps.transit.RequestHolder;

public class UMRouter {
    public enum SubsequentRouteType { EARLIER, LATER }

    private final RequestHolder holder = new RequestHolder();

    static {
        RequestHolder.setMapper(router -> router.holder);
    }

    public void calculateRoute(RoutePlan plan, Router.Listener<UMCalculateResult, ErrorCode> listener) {
        holder.calculate(plan, false, listener);
    }

    public void setConnectivity(CoreRouter.Connectivity connectivity) {
        holder.setConnectivity(connectivity);
    }
}
