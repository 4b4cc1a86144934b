package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.CoverageType;

import java.util.Locale;

/**
 * Maps the service's coverage names "full", "partial" and "none" to CoverageType; any other name
 * gives UNKNOWN.
 */
final class CoverageTypeMapper {
    private CoverageTypeMapper() {
    }

    static CoverageType map(String coverage) {
        for (CoverageType type : CoverageType.values()) {
            if (type.name().toLowerCase(Locale.ROOT).equals(coverage.toLowerCase(Locale.ROOT))) {
                return type;
            }
        }
        return CoverageType.UNKNOWN;
    }
}
