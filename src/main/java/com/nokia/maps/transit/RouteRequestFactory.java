package com.nokia.maps.transit;

import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMRoute;
import com.here.android.mpa.routing.UMRouteResult;
import com.here.android.mpa.routing.UMRouter;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.nokia.maps.MapsEngine;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Builds the route requests of RequestHolder with the app's credentials and a fresh transaction
 * id. A plan or route index that cannot be used throws IllegalArgumentException.
 */
final class RouteRequestFactory {
    /** How far a subsequent route moves away from the route it follows or precedes. */
    static final long SUBSEQUENT_STEP_MILLIS = 60 * 1000L;

    BaseRouteRequest<?> createRouteRequest(RoutePlan routePlan, RequestManager.ResponseListener<CalculateRequest> listener) {
        if (routePlan.getWaypointCount() < 2) {
            throw new IllegalArgumentException("A route plan needs a start and a destination");
        }
        return new RouteRequest(UUID.randomUUID().toString(), MapsEngine.getAppId(), MapsEngine.getAppCode(), routePlan, listener);
    }

    /**
     * LATER asks for routes departing a minute after the departure of route index of the previous
     * answer; EARLIER for routes arriving a minute before its arrival.
     */
    BaseRouteRequest<?> createSubsequentRouteRequest(RoutePlan routePlan, CalculateRequest previous, UMRouter.SubsequentRouteType type, int index, RequestManager.ResponseListener<CalculateRequest> listener) {
        List<UMRouteResult> results = previous.getRouteResults();
        if (index < 0 || index >= results.size() || type == null) {
            throw new IllegalArgumentException("No route " + index + " to follow");
        }
        UMRoute route = results.get(index).getUMRoute();
        boolean later = type == UMRouter.SubsequentRouteType.LATER;
        Date time = later ? route.getDeparture().getTime() : route.getArrival().getTime();
        if (time == null) {
            throw new IllegalArgumentException("Route " + index + " has no time");
        }
        RouteRequest request = (RouteRequest) createRouteRequest(routePlan, listener);
        request.umRequest.setTime(new Date(time.getTime() + (later ? SUBSEQUENT_STEP_MILLIS : -SUBSEQUENT_STEP_MILLIS)));
        request.umRequest.setArrival(!later);
        return request;
    }
}
