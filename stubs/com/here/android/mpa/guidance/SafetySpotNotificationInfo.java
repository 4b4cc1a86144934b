// Plain stand-in for the maps SDK's safety spot warning entry: the spot and its distance ahead.
package com.here.android.mpa.guidance;

public class SafetySpotNotificationInfo {
    private final SafetySpotInfo safetySpot;
    private final long distance;

    SafetySpotNotificationInfo(SafetySpotInfo safetySpot, long distance) {
        this.safetySpot = safetySpot;
        this.distance = distance;
    }

    public SafetySpotInfo getSafetySpot() { return safetySpot; }

    /** Metres ahead. */
    public long getDistance() { return distance; }
}
