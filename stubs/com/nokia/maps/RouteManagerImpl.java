// Plain stand-in for the maps SDK's route manager behind transit routing: its own (estimated)
// routing goes to the stand-in CoreRouter with the connectivity set here.
package com.nokia.maps;

import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.Router;
import com.here.android.mpa.routing.RoutingError;

import java.util.List;

public class RouteManagerImpl {
    private final CoreRouter router = new CoreRouter();

    public RoutingError calculateRoute(RoutePlan plan, Router.Listener<List<RouteResult>, RoutingError> listener) {
        if (plan.getWaypointCount() < 2) {
            return RoutingError.INVALID_PARAMETERS;
        }
        router.calculateRoute(plan, listener);
        return RoutingError.NONE;
    }

    public CoreRouter.Connectivity getConnectivity() {
        return router.getConnectivity();
    }

    public void setConnectivity(CoreRouter.Connectivity connectivity) {
        router.setConnectivity(connectivity);
    }

    public void cancel() {
        router.cancel();
    }
}
