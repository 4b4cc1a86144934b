// Plain stand-in for the maps SDK's road element: one road of the stand-in network with its name,
// number, speed limit (m/s) and attributes.
package com.here.android.mpa.common;

import java.util.EnumSet;

public class RoadElement {
    public enum Attribute { TOLLROAD, HIGHWAY, TUNNEL, FERRY, DIRT_ROAD }

    private final String roadName;
    private final String routeName;
    private final float speedLimit;
    private final EnumSet<Attribute> attributes;

    public RoadElement(String roadName, String routeName, float speedLimit, EnumSet<Attribute> attributes) {
        this.roadName = roadName;
        this.routeName = routeName;
        this.speedLimit = speedLimit;
        this.attributes = attributes;
    }

    public String getRoadName() { return roadName; }

    public String getRouteName() { return routeName; }

    public float getSpeedLimit() { return speedLimit; }

    public EnumSet<Attribute> getAttributes() { return EnumSet.copyOf(attributes); }
}
