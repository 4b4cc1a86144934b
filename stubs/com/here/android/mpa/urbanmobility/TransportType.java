// Plain stand-in for the maps SDK's public transit type: the kind of a transport.
package com.here.android.mpa.urbanmobility;

public enum TransportType {
    TRAIN, SUBWAY, TRAM, BUS, WATER_BOAT_OR_FERRYS, CAR, WALK, UNKNOWN
}
