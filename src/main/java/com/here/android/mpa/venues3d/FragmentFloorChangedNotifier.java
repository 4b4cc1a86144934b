/*
 * Holds one floor change event so a ListenerList can deliver it to each
 * VenueMapFragment.VenueListener. perform forwards the venue of the stored controller along with
 * the level left and the level entered.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

/**
 * Notifier class to notify application about floor changed
 */
class FragmentFloorChangedNotifier implements ListenerList.Action<VenueMapFragment.VenueListener> {
    final VenueControllerEventRelay eventRelay;
    final VenueController controller;
    final Level fromLevel;
    final Level toLevel;

    FragmentFloorChangedNotifier(VenueControllerEventRelay parent, VenueController controller1, Level
            fromLevel1, Level toLevel1) {
        eventRelay = parent;
        controller = controller1;
        fromLevel = fromLevel1;
        toLevel = toLevel1;
    }

    @Override
    public void perform(VenueMapFragment.VenueListener listener) {
        // The venue is looked up from the controller on every perform call rather than being
        // stored when the notifier is built.
        listener.onFloorChanged(controller.getVenue(), fromLevel, toLevel);
    }
}
