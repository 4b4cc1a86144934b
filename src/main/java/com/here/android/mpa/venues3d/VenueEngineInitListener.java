/*
 * Wraps a caller's OnEngineInitListener so that a successful engine start is followed by a
 * permission check before the caller hears of it. Any error other than NONE goes straight to the
 * delegate. On NONE it asks ApplicationContextImpl to run the check and hands over an
 * EngineInitCallback. That callback reads this listener's fragment, service listener and delegate
 * to finish setup or report failure.
 */
package com.here.android.mpa.venues3d;

import com.here.android.mpa.common.OnEngineInitListener;
import com.nokia.maps.ApplicationContextImpl;

class VenueEngineInitListener implements OnEngineInitListener {
    final VenueMapFragment fragment;
    final VenueService.VenueServiceListener listener;
    final OnEngineInitListener delegate;

    VenueEngineInitListener(final VenueMapFragment fragment,
                            final VenueService.VenueServiceListener listener,
                            final OnEngineInitListener delegate) {
        this.fragment = fragment;
        this.listener = listener;
        this.delegate = delegate;
    }

    @Override public void onEngineInitializationCompleted(Error error) {
        // Only NONE leads to the permission check. Every other error skips it, so the venue
        // service is not set up on that path.
        if(error == Error.NONE) {
            // 7 is the id checked for the venue maps permission
            ApplicationContextImpl
                .getInstance()
                .check(7, new EngineInitCallback(this));
        } else {
            delegate.onEngineInitializationCompleted(error);
        }
    }
}
