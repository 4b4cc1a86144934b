// Plain stand-in for the maps SDK's route options: transport mode and time type.
package com.here.android.mpa.routing;

public class RouteOptions {
    public enum TransportMode { CAR, PEDESTRIAN, PUBLIC_TRANSPORT }

    public enum TimeType { DEPARTURE, ARRIVAL }

    private TransportMode transportMode = TransportMode.CAR;

    public RouteOptions setTransportMode(TransportMode mode) {
        this.transportMode = mode;
        return this;
    }

    public TransportMode getTransportMode() {
        return transportMode;
    }
}
