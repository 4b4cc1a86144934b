// Plain stand-in for the maps SDK's public transit type: how well an area or operator is covered.
package com.here.android.mpa.urbanmobility;

public enum CoverageType {
    FULL, PARTIAL, NONE, UNKNOWN
}
