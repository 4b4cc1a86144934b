/*
 * Delivers one space selection to each VenueMapFragment.VenueListener that a ListenerList
 * dispatches to. The space is fixed when built. The venue comes from controller.getVenue() each
 * time dispatch runs.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

class MapViewSpaceSelectedNotifier implements ListenerList.Dispatcher<VenueMapFragment.VenueListener> {
    final VenueControllerObserverImpl dispatcher;
    final VenueController controller;
    final Space space;

    MapViewSpaceSelectedNotifier(VenueControllerObserverImpl dispatcher,
                                 VenueController controller,
                                 Space space) {
        this.dispatcher = dispatcher;
        this.controller = controller;
        this.space = space;
    }

    @Override public void dispatch(VenueMapFragment.VenueListener receiver) {
        receiver.onSpaceSelected(controller.getVenue(), space);
    }
}
