/*
 * Holds one venue selection event so a ListenerList can deliver it to each
 * VenueMapFragment.VenueListener. Only the controller is kept, and its venue is fetched when
 * perform runs.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

/**
 * Notifier class to notify application about venue selected
 */
class FragmentVenueSelectedNotifier implements ListenerList.Action<VenueMapFragment.VenueListener> {
    final VenueControllerEventRelay eventRelay;
    final VenueController controller;

    FragmentVenueSelectedNotifier(VenueControllerEventRelay parent, VenueController controller1) {
        eventRelay = parent;
        controller = controller1;
    }

    @Override
    public void perform(VenueMapFragment.VenueListener listener) {
        // Listeners receive the venue, not the controller itself.
        listener.onVenueSelected(controller.getVenue());
    }
}
