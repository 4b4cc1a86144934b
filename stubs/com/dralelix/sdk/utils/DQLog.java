// Small working replacement for the device SDK's logger (com.dralelix.sdk.utils.DQLog): prints
// through android.util.Log when the level allows it (a larger level is more verbose).
package com.dralelix.sdk.utils;

import android.util.Log;

public final class DQLog {

    private static volatile int logLevel = 0;

    private DQLog() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void e(String tag, String msg) {
        if (logLevel >= 1) Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (logLevel >= 3) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (logLevel >= 4) Log.d(tag, msg);
    }
}
