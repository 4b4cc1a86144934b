/*
 * Holds one venue tap event so a ListenerList can deliver it to each
 * VenueMapFragment.VenueListener. perform reports the controller's venue and the tapped point.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

/**
 * Notifier class to notify application about venue tapped
 */
class FragmentVenueTappedNotifier implements ListenerList.Action<VenueMapFragment.VenueListener> {
    final VenueControllerEventRelay eventRelay;
    final VenueController controller;
    final float pointX;
    final float pointY;

    FragmentVenueTappedNotifier(VenueControllerEventRelay parent, VenueController controller1, float
            pointX1, float pointY1) {
        eventRelay = parent;
        controller = controller1;
        pointX = pointX1;
        pointY = pointY1;
    }

    @Override
    public void perform(VenueMapFragment.VenueListener listener) {
        // pointX and pointY are passed on exactly as the constructor received them, with no
        // conversion.
        listener.onVenueTapped(controller.getVenue(), pointX, pointY);
    }
}
