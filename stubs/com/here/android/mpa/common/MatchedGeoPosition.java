// Plain stand-in for the maps SDK's map-matched position: a fix snapped to the road it lies on.
package com.here.android.mpa.common;

public class MatchedGeoPosition extends GeoPosition {
    private final RoadElement roadElement;

    public MatchedGeoPosition(GeoCoordinate coordinate, double speed, double heading, RoadElement roadElement) {
        super(coordinate, speed, heading);
        this.roadElement = roadElement;
    }

    public RoadElement getRoadElement() { return roadElement; }
}
