package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;

import mobility.client.urban.service.api.model.Coordinate;

/**
 * Conversions between the service's positions and speeds and the SDK's types.
 */
final class CoordinateConverter {
    /** Walking speed, in metres per second, of a walk-time multiplier of 1. */
    static final float WALK_SPEED = 1.4f;

    private CoordinateConverter() {
    }

    /**
     * A multiplier of 2 means walking takes twice as long, so the speed sent is half. A multiplier
     * that is not positive sends no speed (null).
     */
    static Float fromMultiplier(float multiplier) {
        return multiplier > 0 ? WALK_SPEED / multiplier : null;
    }

    /**
     * null maps to null.
     */
    static GeoCoordinate toGeoCoordinate(Coordinate coordinate) {
        return coordinate != null ? new GeoCoordinate(coordinate.latitude, coordinate.longitude) : null;
    }
}
