/*
 * Holds one space deselection event so a ListenerList can pass it to each
 * VenueMapFragment.VenueListener. perform reports the venue of the stored controller together with
 * the space that lost its selection.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

/**
 * Notifier class to notify application about space deselected
 */
class FragmentSpaceDeselectedNotifier implements ListenerList.Action<VenueMapFragment.VenueListener> {
    final VenueControllerEventRelay eventRelay;
    final VenueController controller;
    final Space space;

    FragmentSpaceDeselectedNotifier(VenueControllerEventRelay parent, VenueController controller1, Space
            space1) {
        eventRelay = parent;
        controller = controller1;
        space = space1;
    }

    @Override
    public void perform(VenueMapFragment.VenueListener listener) {
        // getVenue is called once per listener, at the time perform runs.
        listener.onSpaceDeselected(controller.getVenue(), space);
    }
}
