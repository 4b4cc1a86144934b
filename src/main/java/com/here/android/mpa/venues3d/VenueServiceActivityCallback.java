/*
 * Lifecycle callback that sets the paused flag on the VenueService it was built with whenever the
 * activity pauses. onResume performs no action, so nothing in this class resets that flag.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ApplicationContextImpl;

/**
 * Listener for activity lifecycle callback.
 *
 * @hide
 */
class VenueServiceActivityCallback implements ApplicationContextImpl.ActivityCallback {
    final VenueService service;

    VenueServiceActivityCallback(VenueService venueService) {
        service = venueService;
    }

    @Override
    public void onPause() {
        service.paused = true;
    }

    @Override
    public void onResume() {

    }
}
