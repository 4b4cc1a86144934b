/*
 * Turns a set of transit options into lowercase enum names joined by commas, working on a private
 * copy of the set.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.routing.UMRouteOptions;

import java.util.EnumSet;
import java.util.Locale;

/**
 * Turns the transit options of a route into the service's comma-separated option names.
 */
final class TransitOptionsMapper {
    private final EnumSet<UMRouteOptions.TransitOption> options;

    private TransitOptionsMapper(EnumSet<UMRouteOptions.TransitOption> options) {
        this.options = options;
    }

    static TransitOptionsMapper from(EnumSet<UMRouteOptions.TransitOption> options) {
        // The copy keeps later changes to the caller's set from altering the output.
        return new TransitOptionsMapper(EnumSet.copyOf(options));
    }

    String toTransitParams() {
        StringBuilder params = new StringBuilder();
        // An EnumSet iterates in declaration order, so the output order does not depend on
        // insertion order; an empty set gives "".
        for (UMRouteOptions.TransitOption option : options) {
            if (params.length() > 0) {
                params.append(',');
            }
            params.append(option.name().toLowerCase(Locale.ROOT));
        }
        return params.toString();
    }
}
