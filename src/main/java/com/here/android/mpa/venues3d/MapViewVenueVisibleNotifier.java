package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

/**
 * Tells each VenueMapFragment.VenueListener whether a venue is visible in the viewport, as a
 * ListenerList dispatches. Unlike the controller-based notifiers, it stores the Venue itself, so
 * every receiver gets that same object.
 */
class MapViewVenueVisibleNotifier implements ListenerList.Dispatcher<VenueMapFragment.VenueListener> {
    final VenueControllerObserverImpl dispatcher;
    final Venue venue;
    final boolean visible;

    MapViewVenueVisibleNotifier(VenueControllerObserverImpl dispatcher,
                                Venue venue,
                                boolean visible) {
        this.dispatcher = dispatcher;
        this.venue = venue;
        this.visible = visible;
    }

    @Override public void dispatch(VenueMapFragment.VenueListener receiver) {
        receiver.onVenueVisibleInViewport(venue, visible);
    }
}
