/*
 * Holds one venue deselection event so a ListenerList can deliver it to each
 * VenueMapFragment.VenueListener. perform reports the controller's venue and what caused the
 * deselection.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

/**
 * Notifier class to notify application about venue deselected
 */
class FragmentVenueDeselectedNotifier implements ListenerList.Action<VenueMapFragment.VenueListener> {
    final VenueControllerEventRelay eventRelay;
    final VenueController controller;
    final DeselectionSource source;

    FragmentVenueDeselectedNotifier(VenueControllerEventRelay parent, VenueController controller1,
            DeselectionSource source1) {
        eventRelay = parent;
        controller = controller1;
        source = source1;
    }

    @Override
    public void perform(VenueMapFragment.VenueListener listener) {
        // The deselection source is passed through unchanged, and the venue is fetched from the
        // controller at call time.
        listener.onVenueDeselected(controller.getVenue(), source);
    }
}
