/*
 * Receives venue controller events and, for each one, updates state on the owning VenueMapFragment
 * before notifying the fragment's venueListeners. Tap positions are converted to geo coordinates
 * and kept in lastTapCoordinate. A later venue-entering animation uses that coordinate, and a
 * deselection clears it. Space selections and floor changes bump counters on the fragment, and
 * entering and floor changes start animations on the venue layer when enabled and a layer exists.
 */
package com.here.android.mpa.venues3d;

import android.graphics.PointF;

import com.here.android.mpa.mapping.Map;

class VenueControllerEventRelay implements VenueControllerObserver {
    final VenueMapFragment fragment;

    VenueControllerEventRelay(VenueMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVenueViewportChanged(VenueController ctrl, final boolean visible) {
        // A null controller still produces a notification, carrying a null venue.
        final Venue venue = (ctrl != null) ? ctrl.getVenue() : null;

        fragment.venueListeners.notifyListeners(new FragmentVenueVisibleNotifier(this, venue, visible));
    }

    @Override
    public void onSpaceDeselected(final VenueController ctrl, final Space space) {
        fragment.venueListeners.notifyListeners(new FragmentSpaceDeselectedNotifier(this, ctrl, space));
    }

    @Override
    public void onVenueDeselected(final VenueController ctrl, final DeselectionSource source) {
        // After this clear, an entering animation with no new tap in between receives a null
        // coordinate.
        fragment.handleVenueDeselected();
        fragment.lastTapCoordinate = null;

        fragment.venueListeners.notifyListeners(new FragmentVenueDeselectedNotifier(this, ctrl, source));
    }

    @Override
    public void onVenueTapped(final VenueController ctrl, final float pointX, final float pointY) {
        Map map = fragment.getMap();
        // With no map the earlier lastTapCoordinate is kept, so the next entering animation may
        // focus on an older tap.
        if (map != null) {
            fragment.lastTapCoordinate = map.pixelToGeo(new PointF(pointX, pointY));
        }

        fragment.venueListeners.notifyListeners(new FragmentVenueTappedNotifier(this, ctrl, pointX, pointY));
    }

    @Override
    public void onVenueEntering(final VenueController ctrl) {
        fragment.handleVenueSelected();

        // Both checks guard the animation only. When either fails, listeners are still notified
        // below.
        if (fragment.venueEnteringAnimationEnabled && fragment.venueLayer != null) {
            fragment.venueLayer.getAnimationController().animateVenueEntering(ctrl, fragment.lastTapCoordinate,
                    fragment.venueEnteringAnimationOption);
        }

        fragment.venueListeners.notifyListeners(new FragmentVenueSelectedNotifier(this, ctrl));
    }

    @Override
    public void onSpaceSelected(final VenueController ctrl, final Space space) {
        // The counter is raised before listeners run, so a listener that reads it sees this
        // selection already counted.
        fragment.spaceSelectionCount++;

        fragment.venueListeners.notifyListeners(new FragmentSpaceSelectedNotifier(this, ctrl, space));
    }

    @Override
    public void onFloorChanged(final VenueController ctrl, final Level from, final Level to) {
        fragment.floorChangeCount++;

        // The floor counter is already raised at this point. A missing layer or a disabled
        // animation skips only the animation, not the notification.
        if (fragment.isFloorChangingAnimationEnabled() && fragment.venueLayer != null) {
            fragment.venueLayer.getAnimationController().animateFloorChange(ctrl, from, to);
        }

        fragment.venueListeners.notifyListeners(new FragmentFloorChangedNotifier(this, ctrl, from, to));
    }
}
