/*
 * Tells each VenueMapFragment.VenueListener that a venue was selected, as a ListenerList
 * dispatches. The venue is read from the stored controller at every dispatch call.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

class MapViewVenueSelectedNotifier implements ListenerList.Dispatcher<VenueMapFragment.VenueListener> {
    final VenueControllerObserverImpl dispatcher;
    final VenueController controller;

    MapViewVenueSelectedNotifier(VenueControllerObserverImpl dispatcher,
                                 VenueController controller) {
        this.dispatcher = dispatcher;
        this.controller = controller;
    }

    @Override public void dispatch(VenueMapFragment.VenueListener receiver) {
        receiver.onVenueSelected(controller.getVenue());
    }
}
