/*
 * Holds one viewport visibility event so a ListenerList can deliver it to each
 * VenueMapFragment.VenueListener. Unlike the other fragment notifiers, it stores the venue itself
 * rather than a controller.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

/**
 * Notifier class to notify application about venue visible
 */
class FragmentVenueVisibleNotifier implements ListenerList.Action<VenueMapFragment.VenueListener> {
    final VenueControllerEventRelay eventRelay;
    final Venue venue;
    final boolean visible;

    FragmentVenueVisibleNotifier(VenueControllerEventRelay parent, Venue venue1, boolean visible1) {
        eventRelay = parent;
        venue = venue1;
        visible = visible1;
    }

    @Override
    public void perform(VenueMapFragment.VenueListener listener) {
        // The stored venue and flag are passed straight through without any lookup.
        listener.onVenueVisibleInViewport(venue, visible);
    }
}
