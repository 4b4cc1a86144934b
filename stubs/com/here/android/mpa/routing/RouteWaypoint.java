// Plain stand-in for the maps SDK's waypoint: a coordinate and the point of the road network it maps onto.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

public class RouteWaypoint {
    public enum Type { STOP_WAYPOINT, VIA_WAYPOINT }

    private final GeoCoordinate originalPosition;
    private Type type = Type.STOP_WAYPOINT;
    GeoCoordinate navigablePosition;

    public RouteWaypoint(GeoCoordinate position) {
        this.originalPosition = position;
    }

    public GeoCoordinate getOriginalPosition() { return originalPosition; }

    /** Where the last route through it mapped it onto a road; before that, the nearest point of any road. */
    public GeoCoordinate getNavigablePosition() {
        return navigablePosition != null ? navigablePosition : RoadNetwork.get().map(originalPosition, new RouteOptions()).coordinate;
    }

    public Type getWaypointType() { return type; }

    public RouteWaypoint setWaypointType(Type type) {
        this.type = type;
        return this;
    }
}
