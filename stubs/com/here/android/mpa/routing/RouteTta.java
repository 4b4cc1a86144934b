// Plain stand-in for the maps SDK's time to arrival: a duration in seconds.
package com.here.android.mpa.routing;

public class RouteTta {
    private final int duration;

    RouteTta(int duration) {
        this.duration = duration;
    }

    public int getDuration() { return duration; }
}
