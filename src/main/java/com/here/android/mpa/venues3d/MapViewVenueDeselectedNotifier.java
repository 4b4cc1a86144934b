/*
 * Delivers one venue deselection and its DeselectionSource to each VenueMapFragment.VenueListener
 * as a ListenerList dispatches. The venue is taken from the controller during each dispatch, not
 * stored, while the source is fixed at construction.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

class MapViewVenueDeselectedNotifier implements ListenerList.Dispatcher<VenueMapFragment.VenueListener> {
    final VenueControllerObserverImpl dispatcher;
    final VenueController controller;
    final DeselectionSource source;

    MapViewVenueDeselectedNotifier(VenueControllerObserverImpl dispatcher,
                                   VenueController controller,
                                   DeselectionSource source) {
        this.dispatcher = dispatcher;
        this.controller = controller;
        this.source = source;
    }

    @Override public void dispatch(VenueMapFragment.VenueListener receiver) {
        receiver.onVenueDeselected(controller.getVenue(), source);
    }
}
