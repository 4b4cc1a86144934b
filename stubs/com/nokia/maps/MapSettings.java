// Plain stand-in for the maps SDK's settings: results are delivered on the UI thread.
package com.nokia.maps;

public final class MapSettings {
    private MapSettings() {
    }

    public static boolean useUiThread() {
        return true;
    }
}
