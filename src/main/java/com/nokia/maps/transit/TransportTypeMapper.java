package com.nokia.maps.transit;

import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.urbanmobility.TransportType;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Maps transport types to and from the service's mode names: "train", "subway", "tram", "bus",
 * "ferry", "car" and "walk". UNKNOWN has no mode name and is never sent.
 */
final class TransportTypeMapper {
    private TransportTypeMapper() {
    }

    static TransportType fromTransitType(TransitType type) {
        switch (type) {
            case BUS:
                return TransportType.BUS;
            case TRAIN:
                return TransportType.TRAIN;
            case TRAM:
                return TransportType.TRAM;
            case SUBWAY:
                return TransportType.SUBWAY;
            default:
                return TransportType.UNKNOWN;
        }
    }

    /**
     * An unlisted mode name gives UNKNOWN.
     */
    static TransportType fromMode(String mode) {
        for (TransportType type : TransportType.values()) {
            if (type != TransportType.UNKNOWN && toMode(type).equals(mode.toLowerCase(Locale.ROOT))) {
                return type;
            }
        }
        return TransportType.UNKNOWN;
    }

    private static String toMode(TransportType type) {
        return type == TransportType.WATER_BOAT_OR_FERRYS ? "ferry" : type.name().toLowerCase(Locale.ROOT);
    }

    /**
     * The mode names of the given types, in the enum's order.
     */
    static Set<String> toModes(EnumSet<TransportType> types) {
        Set<String> modes = new LinkedHashSet<String>();
        for (TransportType type : types) {
            if (type != TransportType.UNKNOWN) {
                modes.add(toMode(type));
            }
        }
        return modes;
    }
}
