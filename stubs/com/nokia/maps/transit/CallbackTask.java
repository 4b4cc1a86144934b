// Plain stand-in for the maps SDK's permission task of transit requests: it checks whether the
// app's licence allows the given request types. This is a licence check, so the stand-in always
// refuses: start() reports onNotAllowed() on the UI thread and nothing passes it.
package com.nokia.maps.transit;

import com.nokia.maps.UiThread;

abstract class CallbackTask {
    private final int[] requestTypes;

    CallbackTask(int[] requestTypes) {
        this.requestTypes = requestTypes.clone();
    }

    protected abstract void onNotAllowed();

    /** Called when the check lets the request pass; the stand-in never does. */
    protected void onCancelled() {
    }

    void start() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                onNotAllowed();
            }
        });
    }
}
