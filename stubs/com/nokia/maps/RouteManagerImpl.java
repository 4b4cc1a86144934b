// Plain stand-in for the maps SDK's route manager behind transit routing: keeps the connectivity
// setting. Its own (estimated) routing needs map data that this stand-in does not have, so a
// calculation ends at once with INSUFFICIENT_MAP_DATA.
package com.nokia.maps;

import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.Router;
import com.here.android.mpa.routing.RoutingError;

import java.util.List;

public class RouteManagerImpl {
    private CoreRouter.Connectivity connectivity = CoreRouter.Connectivity.DEFAULT;

    public RoutingError calculateRoute(RoutePlan plan, Router.Listener<List<RouteResult>, RoutingError> listener) {
        return plan.getWaypointCount() < 2 ? RoutingError.INVALID_PARAMETERS : RoutingError.INSUFFICIENT_MAP_DATA;
    }

    public CoreRouter.Connectivity getConnectivity() {
        return connectivity;
    }

    public void setConnectivity(CoreRouter.Connectivity connectivity) {
        this.connectivity = connectivity;
    }

    public void cancel() {
    }
}
