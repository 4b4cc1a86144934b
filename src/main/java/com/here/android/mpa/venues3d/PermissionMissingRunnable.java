/*
 * Reports the missing venue permission to the caller's init listener as OPERATION_NOT_ALLOWED with
 * a message. It reaches the delegate through EngineInitCallback's owner, and EngineInitCallback
 * posts it to the UI thread so the delegate is called there.
 */
package com.here.android.mpa.venues3d;

import com.here.android.mpa.common.OnEngineInitListener;
import com.nokia.maps.ErrorHelper;

class PermissionMissingRunnable implements Runnable {
    final EngineInitCallback owner;

    PermissionMissingRunnable(EngineInitCallback owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.owner.delegate.onEngineInitializationCompleted(
            ErrorHelper.withMessage(OnEngineInitListener.Error.OPERATION_NOT_ALLOWED, "Venue Maps 3D permission missing."));
    }
}
