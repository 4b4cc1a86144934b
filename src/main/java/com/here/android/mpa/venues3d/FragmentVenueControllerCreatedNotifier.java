/*
 * Passes one created VenueController to each VenueControllerCreationListener as the fragment's
 * listener list dispatches. dispatch reads only the controller, not the owner relay.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

class FragmentVenueControllerCreatedNotifier implements ListenerList.Dispatcher<VenueControllerCreationListener> {
    final VenueControllerCreatedRelay owner;
    final VenueController controller;

    FragmentVenueControllerCreatedNotifier(VenueControllerCreatedRelay owner, VenueController controller) {
        this.owner = owner;
        this.controller = controller;
    }

    @Override public void dispatch(VenueControllerCreationListener receiver) {
        receiver.onVenueControllerCreated(controller);
    }
}
