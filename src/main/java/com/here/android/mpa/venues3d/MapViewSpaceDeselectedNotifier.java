/*
 * Delivers one space deselection to each VenueMapFragment.VenueListener as a ListenerList
 * dispatches. The space is fixed at construction. The venue is fetched from the controller on
 * every dispatch call rather than once.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

class MapViewSpaceDeselectedNotifier implements ListenerList.Dispatcher<VenueMapFragment.VenueListener> {
    final VenueControllerObserverImpl dispatcher;
    final VenueController controller;
    final Space space;

    MapViewSpaceDeselectedNotifier(VenueControllerObserverImpl dispatcher,
                                   VenueController controller,
                                   Space space) {
        this.dispatcher = dispatcher;
        this.controller = controller;
        this.space = space;
    }

    @Override public void dispatch(VenueMapFragment.VenueListener receiver) {
        receiver.onSpaceDeselected(controller.getVenue(), space);
    }
}
