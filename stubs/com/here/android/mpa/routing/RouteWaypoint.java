// Plain stand-in for the maps SDK's waypoint: a coordinate and the junction it snaps to.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

public class RouteWaypoint {
    public enum Type { STOP_WAYPOINT, VIA_WAYPOINT }

    private final GeoCoordinate originalPosition;
    private Type type = Type.STOP_WAYPOINT;

    public RouteWaypoint(GeoCoordinate position) {
        this.originalPosition = position;
    }

    public GeoCoordinate getOriginalPosition() { return originalPosition; }

    /** The nearest junction of the road network. */
    public GeoCoordinate getNavigablePosition() {
        return RoadNetwork.get().nearestJunction(originalPosition).coordinate;
    }

    public Type getWaypointType() { return type; }

    public RouteWaypoint setWaypointType(Type type) {
        this.type = type;
        return this;
    }
}
