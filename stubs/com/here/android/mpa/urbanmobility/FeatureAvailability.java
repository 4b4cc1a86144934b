// Plain stand-in for the maps SDK's public transit type: whether a place offers a feature (car, bike, taxi).
package com.here.android.mpa.urbanmobility;

public enum FeatureAvailability {
    AVAILABLE, NOT_AVAILABLE, UNKNOWN
}
