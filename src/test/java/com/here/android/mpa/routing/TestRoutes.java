/*
 * Builds Route and Maneuver objects of a chosen shape for navigator tests. A Route takes its
 * length from its geometry and its ends from the first and last points. Maneuvers get zeros and
 * the coordinate (0, 0) for every argument the caller does not choose.
 */
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Routes and maneuvers of chosen shape, for the rules the navigator applies to them. */
public class TestRoutes {
    public static Route route(List<GeoCoordinate> geometry) {
        double length = 0;
        // The length is the sum of distanceTo over consecutive points, cut to int; for example,
        // three points 100 m apart give 200. Fewer than two points give 0.
        for (int i = 1; i < geometry.size(); i++) length += geometry.get(i - 1).distanceTo(geometry.get(i));
        // Empty geometry gives no ends; a single point is used as both ends.
        List<GeoCoordinate> ends = geometry.isEmpty() ? new ArrayList<>() : Arrays.asList(geometry.get(0), geometry.get(geometry.size() - 1));
        return new Route(geometry, new ArrayList<>(), new ArrayList<>(), ends, new RoutePlan(), (int) length, 0);
    }

    public static Maneuver maneuver(Maneuver.Icon icon, Maneuver.Action action, String road, String number,
                                    String nextRoad, String nextNumber) {
        return new Maneuver(icon, action, 0, new GeoCoordinate(0, 0), 0, road, number, nextRoad, nextNumber, null);
    }

    public static Maneuver exit(String road, String number, String nextRoad, String nextNumber, String exitNumber,
                                String routeName, String direction) {
        // Always a leave-highway, right-lane maneuver, with the exit number, route name and
        // direction carried on its Signpost.
        return new Maneuver(Maneuver.Icon.LEAVE_HIGHWAY_RIGHT_LANE, Maneuver.Action.LEAVE_HIGHWAY, 0, new GeoCoordinate(0, 0), 0,
                road, number, nextRoad, nextNumber, new Signpost(exitNumber, routeName, direction));
    }
}
