package com.here.android.mpa.venues3d;

import com.nokia.maps.ApplicationContextImpl;

/**
 * A MapViewActivityCallback class inherits ActivityCallback and overrides
 * onPause and onResume and receives its callback from
 * {@link com.nokia.maps.ApplicationContextImpl}  to get its
 * onResume/onPause calls to be used for internal logic.
 *
 */
class MapViewActivityCallback implements ApplicationContextImpl.ActivityCallback {
    final VenueMapView mapView;

    MapViewActivityCallback(VenueMapView venueMapView) {
        mapView = venueMapView;
    }

    @Override
    public void onPause() {
        // This only toggles the view's flag; onResume clears it, so the flag follows the latest of
        // the two calls.
        mapView.paused = true;
    }

    @Override
    public void onResume() {
        mapView.paused = false;
    }
}
