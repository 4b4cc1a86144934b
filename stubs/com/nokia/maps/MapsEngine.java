// Plain stand-in for the maps SDK's engine internals used by transit requests: online state (that
// of the public MapEngine), the country code of the device's locale, the app's credentials
// (system properties maps.app_id and maps.app_code).
package com.nokia.maps;

import com.here.android.mpa.common.MapEngine;

import java.util.Locale;

public final class MapsEngine {
    private MapsEngine() {
    }

    public static boolean isOnline() {
        return MapEngine.isOnlineEnabled();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getISO3Country();
    }

    public static String getAppId() {
        return System.getProperty("maps.app_id", "");
    }

    public static String getAppCode() {
        return System.getProperty("maps.app_code", "");
    }
}
