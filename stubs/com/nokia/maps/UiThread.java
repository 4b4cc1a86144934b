// Plain stand-in for the maps SDK's UI-thread helper: runs a task on Android's main looper.
package com.nokia.maps;

import android.os.Handler;
import android.os.Looper;

public class UiThread {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        HANDLER.post(task);
    }
}
