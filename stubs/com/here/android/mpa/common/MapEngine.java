// Plain stand-in for the maps SDK's engine: online use is off, as the stand-in engine reaches no
// map or transit servers.
package com.here.android.mpa.common;

public class MapEngine {
    public static boolean isOnlineEnabled() {
        return false;
    }
}
