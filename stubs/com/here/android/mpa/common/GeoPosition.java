// Plain stand-in for the maps SDK's position fix: a coordinate with speed, heading and accuracy.
package com.here.android.mpa.common;

public class GeoPosition {
    private final GeoCoordinate coordinate;
    private final double speed;
    private final double heading;

    public GeoPosition(GeoCoordinate coordinate) {
        this(coordinate, 0, 0);
    }

    public GeoPosition(GeoCoordinate coordinate, double speed, double heading) {
        this.coordinate = coordinate;
        this.speed = speed;
        this.heading = heading;
    }

    public boolean isValid() {
        return coordinate != null && coordinate.isValid();
    }

    public GeoCoordinate getCoordinate() { return coordinate; }

    public double getSpeed() { return speed; }

    public double getHeading() { return heading; }
}
