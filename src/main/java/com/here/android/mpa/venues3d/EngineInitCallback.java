/*
 * Receives the result of the permission check that VenueEngineInitListener starts, and records it
 * on the owner's fragment. On failure it posts PermissionMissingRunnable to the UI thread, which
 * reports OPERATION_NOT_ALLOWED to the delegate. On success it sets up the venue service and
 * reports NONE only while the fragment's activity exists and is not finishing. Otherwise it
 * reports OPERATION_NOT_ALLOWED.
 */
package com.here.android.mpa.venues3d;

import android.app.Activity;

import com.here.android.mpa.common.OnEngineInitListener;
import com.nokia.maps.ApplicationContextImpl;
import com.nokia.maps.ErrorHelper;
import com.nokia.maps.UiThread;

class EngineInitCallback implements ApplicationContextImpl.CheckCallback {
    final VenueEngineInitListener owner;

    EngineInitCallback(VenueEngineInitListener owner) {
        this.owner = owner;
    }

    @Override public void onFailure() {
        owner.fragment.venuePermissionGranted = false;
        UiThread.post(new PermissionMissingRunnable(this));
    }

    @Override public void onSuccess() {
        owner.fragment.venuePermissionGranted = true;

        Activity activity = owner.fragment.getActivity();
        // A null or finishing activity skips all venue setup. The delegate still hears back, with
        // an error instead of success.
        if(activity != null && !activity.isFinishing()) {
            owner.fragment.initVenueService(owner.listener);
            owner.delegate.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE);
            // The delegate learns of success before the layer gets its gesture handler and starts.
            // Its callback therefore runs while the layer is not yet started.
            owner.fragment.venueLayer.setMapGesture(owner.fragment.getMapGesture());
            owner.fragment.venueLayer.start();
        } else {
            owner.delegate.onEngineInitializationCompleted(
                ErrorHelper.withMessage(OnEngineInitListener.Error.OPERATION_NOT_ALLOWED, "Activity has finished"));
        }
    }
}
