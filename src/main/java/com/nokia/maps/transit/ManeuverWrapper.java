/*
 * Holds one walking maneuver's instruction, position and distance, copied from a ManeuverInfo when
 * it is built, with equality over all three values, and turns it into the public Maneuver type
 * through a converter that setFactory must install before toManeuver is used.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Maneuver;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import transit.sdk.client.core.api.model.ManeuverInfo;

/**
 * One walking instruction of a route section.
 */
public class ManeuverWrapper {
    /**
     * Shared by all instances and null until setFactory runs; toManeuver dereferences it for each
     * non-null argument.
     */
    private static ResultConverter<Maneuver, ManeuverWrapper> factory;
    private final String instruction;
    private final GeoCoordinate coordinate;
    private final int distance;

    static {
        ClassRegistry.register(Maneuver.class);
    }

    protected ManeuverWrapper(ManeuverInfo maneuver) {
        this.instruction = maneuver.instruction;
        // The position is converted once here, so getCoordinate hands back the same GeoCoordinate
        // object on every call.
        this.coordinate = CoordinateConverter.toGeoCoordinate(maneuver.position);
        this.distance = maneuver.distance;
    }

    public String getInstruction() {
        return this.instruction;
    }

    public GeoCoordinate getCoordinate() {
        return this.coordinate;
    }

    public int getDistance() {
        return this.distance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match rather than instanceof: a subclass instance is never equal to a
        // ManeuverWrapper, which keeps equals symmetric.
        if (o == null || ManeuverWrapper.class != o.getClass()) {
            return false;
        }
        ManeuverWrapper that = (ManeuverWrapper) o;
        return this.instruction.equals(that.instruction) && this.coordinate.equals(that.coordinate) && this.distance == that.distance;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; e.g. an instruction hash of 1, a coordinate hash of 2
        // and distance 5 give (31 * 1 + 2) * 31 + 5 = 1028.
        return (31 * this.instruction.hashCode() + this.coordinate.hashCode()) * 31 + this.distance;
    }

    public static void setFactory(ResultConverter<Maneuver, ManeuverWrapper> aFactory) {
        factory = aFactory;
    }

    /**
     * null maps to null. Otherwise setFactory must have been called first.
     */
    static Maneuver toManeuver(ManeuverWrapper maneuver) {
        return maneuver != null ? factory.convert(maneuver) : null;
    }
}
