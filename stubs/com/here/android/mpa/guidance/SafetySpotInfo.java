// Plain stand-in for the maps SDK's safety spot (a speed camera of the stand-in road network).
package com.here.android.mpa.guidance;

import com.here.android.mpa.common.GeoCoordinate;

public class SafetySpotInfo {
    public enum Type { UNDEFINED, SPEED_CAMERA, REDLIGHT_CAMERA, SPEED_REDLIGHT_CAMERA }

    private final GeoCoordinate coordinate;

    SafetySpotInfo(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public Type getType() { return Type.SPEED_CAMERA; }

    public GeoCoordinate getCoordinate() { return coordinate; }
}
