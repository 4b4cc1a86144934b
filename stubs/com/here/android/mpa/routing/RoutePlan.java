// Plain stand-in for the maps SDK's route plan: waypoints and route options.
package com.here.android.mpa.routing;

import java.util.ArrayList;
import java.util.List;

public class RoutePlan {
    private final List<RouteWaypoint> waypoints = new ArrayList<>();
    private RouteOptions routeOptions = new RouteOptions();

    public RoutePlan() {
    }

    public RoutePlan(RoutePlan other) {
        waypoints.addAll(other.waypoints);
        routeOptions = other.routeOptions;
    }

    public RoutePlan addWaypoint(RouteWaypoint waypoint) {
        waypoints.add(waypoint);
        return this;
    }

    public int getWaypointCount() {
        return waypoints.size();
    }

    public RouteWaypoint getWaypoint(int index) {
        return waypoints.get(index);
    }

    public RouteOptions getRouteOptions() {
        return routeOptions;
    }

    public RoutePlan setRouteOptions(RouteOptions options) {
        this.routeOptions = options;
        return this;
    }
}
