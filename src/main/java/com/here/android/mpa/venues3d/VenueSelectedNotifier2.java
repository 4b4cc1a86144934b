package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

class VenueSelectedNotifier2 implements ListenerList.Dispatcher<VenueMapFragment.VenueListener> {
    final VenueControllerObserverImpl dispatcher;
    final VenueController controller;

    VenueSelectedNotifier2(VenueControllerObserverImpl dispatcher,
                           VenueController controller) {
        this.dispatcher = dispatcher;
        this.controller = controller;
    }

    @Override public void dispatch(VenueMapFragment.VenueListener receiver) {
        // The venue is looked up from the controller for each receiver, so a null controller fails
        // here.
        receiver.onVenueSelected(controller.getVenue());
    }
}
