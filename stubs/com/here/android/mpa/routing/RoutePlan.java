// Plain stand-in for the maps SDK's route plan: ordered waypoints and route options.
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
        routeOptions = other.routeOptions instanceof UMRouteOptions
                ? new UMRouteOptions((UMRouteOptions) other.routeOptions) : new RouteOptions(other.routeOptions);
    }

    public RoutePlan addWaypoint(RouteWaypoint waypoint) {
        waypoints.add(waypoint);
        return this;
    }

    /** An index outside 0..count inserts nothing. */
    public RoutePlan insertWaypoint(RouteWaypoint waypoint, int index) {
        if (index >= 0 && index <= waypoints.size()) waypoints.add(index, waypoint);
        return this;
    }

    public RoutePlan removeWaypoint(int index) {
        if (index >= 0 && index < waypoints.size()) waypoints.remove(index);
        return this;
    }

    public RoutePlan removeAllWaypoints() {
        waypoints.clear();
        return this;
    }

    public int getWaypointCount() { return waypoints.size(); }

    public RouteWaypoint getWaypoint(int index) { return waypoints.get(index); }

    public RouteOptions getRouteOptions() { return routeOptions; }

    public RoutePlan setRouteOptions(RouteOptions options) {
        routeOptions = options;
        return this;
    }
}
