// Plain stand-in for the maps SDK's error helper: attaches a message to an engine-start error.
package com.nokia.maps;

import com.here.android.mpa.common.OnEngineInitListener;

public class ErrorHelper {

    public static OnEngineInitListener.Error withMessage(OnEngineInitListener.Error error, String message) {
        return error.withDetails(message);
    }
}
