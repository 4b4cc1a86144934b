// Plain stand-in for the maps SDK's route options: transport mode, route type, route count and
// the road kinds allowed.
package com.here.android.mpa.routing;

public class RouteOptions {
    public enum TransportMode { CAR, PEDESTRIAN, PUBLIC_TRANSPORT, TRUCK, SCOOTER, BICYCLE, UNDEFINED }

    public enum Type { FASTEST, SHORTEST, BALANCED }

    public enum TimeType { DEPARTURE, ARRIVAL }

    private TransportMode transportMode = TransportMode.CAR;
    private Type routeType = Type.FASTEST;
    private int routeCount = 1;
    private boolean tollRoadsAllowed = true;
    private boolean highwaysAllowed = true;
    private boolean tunnelsAllowed = true;
    private boolean ferriesAllowed = true;
    private boolean dirtRoadsAllowed = true;

    public RouteOptions() {
    }

    public RouteOptions(RouteOptions o) {
        transportMode = o.transportMode;
        routeType = o.routeType;
        routeCount = o.routeCount;
        tollRoadsAllowed = o.tollRoadsAllowed;
        highwaysAllowed = o.highwaysAllowed;
        tunnelsAllowed = o.tunnelsAllowed;
        ferriesAllowed = o.ferriesAllowed;
        dirtRoadsAllowed = o.dirtRoadsAllowed;
    }

    public TransportMode getTransportMode() { return transportMode; }

    public RouteOptions setTransportMode(TransportMode mode) { transportMode = mode; return this; }

    public Type getRouteType() { return routeType; }

    public RouteOptions setRouteType(Type type) { routeType = type; return this; }

    public int getRouteCount() { return routeCount; }

    public RouteOptions setRouteCount(int count) { routeCount = count; return this; }

    public boolean areTollRoadsAllowed() { return tollRoadsAllowed; }

    public RouteOptions setTollRoadsAllowed(boolean allowed) { tollRoadsAllowed = allowed; return this; }

    public boolean areHighwaysAllowed() { return highwaysAllowed; }

    public RouteOptions setHighwaysAllowed(boolean allowed) { highwaysAllowed = allowed; return this; }

    public boolean areTunnelsAllowed() { return tunnelsAllowed; }

    public RouteOptions setTunnelsAllowed(boolean allowed) { tunnelsAllowed = allowed; return this; }

    public boolean areFerriesAllowed() { return ferriesAllowed; }

    public RouteOptions setFerriesAllowed(boolean allowed) { ferriesAllowed = allowed; return this; }

    public boolean areDirtRoadsAllowed() { return dirtRoadsAllowed; }

    public RouteOptions setDirtRoadsAllowed(boolean allowed) { dirtRoadsAllowed = allowed; return this; }
}
