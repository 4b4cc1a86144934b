// Plain stand-in for the maps SDK's usage analytics of transit requests: logs each event.
package com.nokia.maps;

import android.util.Log;

public final class UrbanAnalytics {
    private static final String TAG = "UrbanAnalytics";
    private static final UrbanAnalytics INSTANCE = new UrbanAnalytics();

    public static UrbanAnalytics getInstance() {
        return INSTANCE;
    }

    public void trackRouteCalculation(boolean tariffs, boolean realTime, int length, boolean failed, boolean cancelled) {
        Log.d(TAG, "route calculation tariffs=" + tariffs + " realTime=" + realTime + " length=" + length + " failed=" + failed + " cancelled=" + cancelled);
    }

    public void trackRouteRequest(boolean tariffs, boolean realTime, int length, boolean failed, boolean cancelled) {
        Log.d(TAG, "route request tariffs=" + tariffs + " realTime=" + realTime + " length=" + length + " failed=" + failed + " cancelled=" + cancelled);
    }

    public void logDepartureBoard(boolean realTime, boolean failed) {
        Log.d(TAG, "departure board realTime=" + realTime + " failed=" + failed);
    }

    public void reportMultiBoardRequest(boolean realTime, boolean failed) {
        Log.d(TAG, "multi-board realTime=" + realTime + " failed=" + failed);
    }

    public void reportNearbyCoverageRequest(boolean failed) {
        Log.d(TAG, "nearby coverage failed=" + failed);
    }

    public void trackStationSearchByName(boolean failed) {
        Log.d(TAG, "station search by name failed=" + failed);
    }

    public void trackStationSearchNearby(boolean failed) {
        Log.d(TAG, "station search nearby failed=" + failed);
    }

    public void trackStationSearchById(boolean failed) {
        Log.d(TAG, "station search by id failed=" + failed);
    }
}
