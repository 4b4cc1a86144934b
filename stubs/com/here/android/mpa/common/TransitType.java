// Plain stand-in for the maps SDK's public-transport types a route may use.
package com.here.android.mpa.common;

public enum TransitType {
    BUS, TRAIN, TRAM, SUBWAY
}
