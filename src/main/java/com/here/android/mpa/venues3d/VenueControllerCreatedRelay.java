/*
 * Forwards each controller-creation event to every listener in the fragment's
 * controllerCreationListeners. It builds a new FragmentVenueControllerCreatedNotifier per event to
 * carry the controller.
 */
package com.here.android.mpa.venues3d;

class VenueControllerCreatedRelay implements VenueControllerCreationListener {
    final VenueMapFragment fragment;

    VenueControllerCreatedRelay(VenueMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVenueControllerCreated(final VenueController controller) {
        fragment.controllerCreationListeners.notifyListeners(new FragmentVenueControllerCreatedNotifier(this, controller));
    }
}
