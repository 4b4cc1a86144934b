/*
 * Receives controller creation events and passes each one on to the listeners registered in the
 * map view's controllerCreationListeners list.
 */
package com.here.android.mpa.venues3d;

/**
 * Observer class to notify application about VenueController creation
 */
class VenueControllerCreationListenerImpl implements VenueControllerCreationListener {
    final VenueMapView mapView;

    VenueControllerCreationListenerImpl(VenueMapView venueMapView) {
        mapView = venueMapView;
    }

    @Override
    public void onVenueControllerCreated(VenueController venueController) {
        // A new notifier is built for each event, so every dispatch carries its own controller.
        mapView.controllerCreationListeners.dispatch(new MapViewVenueControllerCreatedNotifier(this, venueController));
    }
}
