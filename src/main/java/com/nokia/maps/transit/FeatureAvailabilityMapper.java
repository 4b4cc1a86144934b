/*
 * Turns an optional yes-or-no flag from the service into a three-valued availability: a present
 * true is AVAILABLE and a present false is NOT_AVAILABLE.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.FeatureAvailability;

import java.util.Optional;

/**
 * An absent availability is UNKNOWN, never null.
 */
final class FeatureAvailabilityMapper {
    private FeatureAvailabilityMapper() {
    }

    static FeatureAvailability map(Optional<Boolean> available) {
        if (!available.isPresent()) {
            return FeatureAvailability.UNKNOWN;
        }
        return available.get() ? FeatureAvailability.AVAILABLE : FeatureAvailability.NOT_AVAILABLE;
    }
}
