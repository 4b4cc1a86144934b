// Plain stand-in for the maps SDK's route: a path over the stand-in road network with its length,
// travel time, geometry (with altitudes), route elements, maneuvers, waypoints and bounding box.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class Route {
    public static final int WHOLE_ROUTE = Integer.MAX_VALUE;

    public enum TrafficPenaltyMode { DISABLED, AVOID_LONG_TERM_CLOSURES, OPTIMAL }

    private final List<GeoCoordinate> geometry;
    private final List<RouteElement> elements;
    private final List<Maneuver> maneuvers;
    private final List<GeoCoordinate> waypoints;
    private final RoutePlan plan;
    private final int length;
    private final int duration;

    Route(List<GeoCoordinate> geometry, List<RouteElement> elements, List<Maneuver> maneuvers,
          List<GeoCoordinate> waypoints, RoutePlan plan, int length, int duration) {
        this.geometry = geometry;
        this.elements = elements;
        this.maneuvers = maneuvers;
        this.waypoints = waypoints;
        this.plan = plan;
        this.length = length;
        this.duration = duration;
    }

    /** Metres. */
    public int getLength() { return length; }

    /** Seconds to the end of the route, or to the given stopover (0-based subleg). */
    public RouteTta getTtaExcludingTraffic(int subleg) {
        if (subleg == WHOLE_ROUTE || subleg >= waypoints.size() - 1) return new RouteTta(duration);
        double end = maneuvers.stream().filter(m -> m.getAction() == Maneuver.Action.STOPOVER)
                .skip(Math.max(0, subleg)).findFirst().map(m -> (double) m.getDistanceFromStart()).orElse((double) length);
        return new RouteTta((int) Math.round(travelTime(0, end)));
    }

    /** Seconds needed between two distances along the route at the roads' speeds. */
    public double travelTime(double from, double to) {
        double t = 0;
        for (RouteElement e : elements) {
            double a = Math.max(from, e.getDistanceFromStart()), b = Math.min(to, e.getDistanceFromStart() + e.getLength());
            if (b > a) t += (b - a) / e.getRoadElement().getSpeedLimit();
        }
        return t;
    }

    public GeoBoundingBox getBoundingBox() {
        double n = -90, s = 90, w = 180, e = -180;
        for (GeoCoordinate c : geometry) {
            n = Math.max(n, c.getLatitude());
            s = Math.min(s, c.getLatitude());
            w = Math.min(w, c.getLongitude());
            e = Math.max(e, c.getLongitude());
        }
        return new GeoBoundingBox(new GeoCoordinate(n, w), new GeoCoordinate(s, e));
    }

    public List<GeoCoordinate> getRouteGeometry() {
        List<GeoCoordinate> flat = new ArrayList<>();
        for (GeoCoordinate c : geometry) flat.add(new GeoCoordinate(c.getLatitude(), c.getLongitude()));
        return flat;
    }

    public List<GeoCoordinate> getRouteGeometryWithElevationData() { return new ArrayList<>(geometry); }

    public RouteElements getRouteElements() { return new RouteElements(elements); }

    public List<Maneuver> getManeuvers() { return new ArrayList<>(maneuvers); }

    public List<GeoCoordinate> getWaypoints() { return new ArrayList<>(waypoints); }

    public GeoCoordinate getStart() { return waypoints.get(0); }

    public GeoCoordinate getDestination() { return waypoints.get(waypoints.size() - 1); }

    public RoutePlan getRoutePlan() { return plan; }
}
