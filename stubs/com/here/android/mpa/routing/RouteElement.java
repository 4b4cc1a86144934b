// Plain stand-in for the maps SDK's route element: one road of the route, with its geometry and
// where it starts along the route.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.RoadElement;

import java.util.List;

public class RouteElement {
    private final RoadElement roadElement;
    private final List<GeoCoordinate> geometry;
    private final double distanceFromStart;
    private final double length;

    RouteElement(RoadElement roadElement, List<GeoCoordinate> geometry, double distanceFromStart, double length) {
        this.roadElement = roadElement;
        this.geometry = geometry;
        this.distanceFromStart = distanceFromStart;
        this.length = length;
    }

    public RoadElement getRoadElement() { return roadElement; }

    public List<GeoCoordinate> getGeometry() { return geometry; }

    public double getDistanceFromStart() { return distanceFromStart; }

    public double getLength() { return length; }
}
