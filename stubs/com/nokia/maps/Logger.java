// Plain stand-in for the maps SDK's logger: writes to Android's log.
package com.nokia.maps;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static String stackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
