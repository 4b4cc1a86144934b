package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

/**
 * Delivers one venue tap, with its screen x and y, to each VenueMapFragment.VenueListener as a
 * ListenerList dispatches. The point is fixed at construction and passed through unchanged. The
 * venue is read from the controller on each dispatch call.
 */
class MapViewVenueTappedNotifier implements ListenerList.Dispatcher<VenueMapFragment.VenueListener> {
    final VenueControllerObserverImpl dispatcher;
    final VenueController controller;
    final float pointX;
    final float pointY;

    MapViewVenueTappedNotifier(VenueControllerObserverImpl dispatcher,
                               VenueController controller,
                               float pointX,
                               float pointY) {
        this.dispatcher = dispatcher;
        this.controller = controller;
        this.pointX = pointX;
        this.pointY = pointY;
    }

    @Override public void dispatch(VenueMapFragment.VenueListener receiver) {
        receiver.onVenueTapped(controller.getVenue(), pointX, pointY);
    }
}
