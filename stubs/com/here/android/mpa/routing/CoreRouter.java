// Plain stand-in for the maps SDK's router: routes through the plan's waypoints over the stand-in
// road network (RoadNetwork), reported on the main thread. A waypoint more than 10 km from every
// road the options allow, a plan with fewer than two waypoints, or roads the options forbid make it fail.
package com.here.android.mpa.routing;

import com.nokia.maps.UiThread;

import java.util.ArrayList;
import java.util.List;

public class CoreRouter implements Router<List<RouteResult>, RoutingError> {
    public enum Connectivity { DEFAULT, ONLINE, OFFLINE }

    public interface Listener extends Router.Listener<List<RouteResult>, RoutingError> {
    }

    private static final double MAX_SNAP_DISTANCE = 10000;

    private Connectivity connectivity = Connectivity.DEFAULT;
    private volatile boolean cancelled;

    public CoreRouter setConnectivity(Connectivity connectivity) {
        this.connectivity = connectivity;
        return this;
    }

    public Connectivity getConnectivity() { return connectivity; }

    @Override
    public void calculateRoute(RoutePlan plan, Router.Listener<List<RouteResult>, RoutingError> listener) {
        cancelled = false;
        RoutePlan copy = new RoutePlan(plan);
        List<RouteResult> results = new ArrayList<>();
        RoutingError error = calculate(copy, results);
        UiThread.post(() -> {
            if (cancelled) {
                listener.onCalculateRouteFinished(new ArrayList<>(), RoutingError.ROUTING_CANCELLED);
                return;
            }
            listener.onProgress(100);
            listener.onCalculateRouteFinished(results, error);
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /** The engine's own synchronous routing, also used by guidance to reroute. */
    public static RoutingError calculate(RoutePlan plan, List<RouteResult> results) {
        if (plan.getWaypointCount() < 2) return RoutingError.INVALID_PARAMETERS;
        RoadNetwork network = RoadNetwork.get();
        for (int i = 0; i < plan.getWaypointCount(); i++) {
            RouteWaypoint w = plan.getWaypoint(i);
            if (w.getOriginalPosition() == null || !w.getOriginalPosition().isValid()) return RoutingError.INVALID_PARAMETERS;
            RoadNetwork.Junction mapped = network.map(w.getOriginalPosition(), plan.getRouteOptions());
            if (mapped == null || mapped.coordinate.distanceTo(w.getOriginalPosition()) > MAX_SNAP_DISTANCE)
                return i == 0 ? RoutingError.NO_START_POINT : RoutingError.NO_END_POINT;
        }
        for (Route route : network.routes(plan)) results.add(new RouteResult(route));
        return results.isEmpty() ? RoutingError.GRAPH_DISCONNECTED : RoutingError.NONE;
    }

    /** Safety spots of the road network (guidance warns of those along the route). */
    public static List<com.here.android.mpa.common.GeoCoordinate> safetySpots() {
        return RoadNetwork.get().safetySpots();
    }
}
