/*
 * Carries one newly created VenueController to each VenueControllerCreationListener when a
 * ListenerList dispatches it. VenueControllerCreationListenerImpl builds one of these per creation
 * event and passes itself as the owner.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

/**
 * Notifier class to notify application about VenueController creation
 */
class MapViewVenueControllerCreatedNotifier implements ListenerList.Action<VenueControllerCreationListener> {
    final VenueControllerCreationListenerImpl owner;
    final VenueController controller;

    MapViewVenueControllerCreatedNotifier(VenueControllerCreationListenerImpl parent, VenueController venueController) {
        owner = parent;
        controller = venueController;
    }

    @Override
    public void perform(VenueControllerCreationListener listener) {
        // Each listener receives the same controller instance.
        listener.onVenueControllerCreated(controller);
    }
}
