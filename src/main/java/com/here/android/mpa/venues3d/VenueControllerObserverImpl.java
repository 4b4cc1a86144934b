/*
 * Turns venue controller events into map view state updates and listener notifications. A callback
 * may update state kept on its VenueMapView, such as the last tap coordinate or the selection and
 * floor change counters. It may then start an animation through the venue layer's animation
 * controller, and it always ends by dispatching a MapView notifier to the view's venueListeners.
 * The tap coordinate is kept between calls, so a tap recorded before entering lets the entering
 * animation use the tapped point.
 */
package com.here.android.mpa.venues3d;

import android.graphics.PointF;

import com.here.android.mpa.mapping.Map;

/**
 * Observer class to notify application about any venue controller state changes
 */
class VenueControllerObserverImpl implements VenueControllerObserver {
    final VenueMapView mapView;

    VenueControllerObserverImpl(VenueMapView venueMapView) {
        mapView = venueMapView;
    }

    @Override
    public void onVenueTapped(VenueController venueController, float x, float y) {
        final Map map = mapView.getMap();
        if (map != null) {
            // The screen point is converted to a geo coordinate and stored so onVenueEntering can
            // pass it to the entering animation. Without a map, the previous value is left in
            // place.
            mapView.lastTapCoordinate = map.pixelToGeo(new PointF(x, y));
        }
        mapView.venueListeners.dispatch(new MapViewVenueTappedNotifier(this, venueController, x, y));
    }

    @Override
    public void onVenueEntering(VenueController venueController) {
        // handleVenueEntering runs before both the animation and the listener dispatch.
        mapView.handleVenueEntering();
        // The animation runs only when entering animation is enabled and a venue layer exists. It
        // uses lastTapCoordinate, which is null after a deselection.
        if (mapView.venueEnteringAnimationEnabled && mapView.venueLayer != null) {
            mapView.venueLayer.getAnimationController().animateVenueEntering(venueController,
                    mapView.lastTapCoordinate, mapView.venueEnteringMargin);
        }
        mapView.venueListeners.dispatch(new MapViewVenueSelectedNotifier(this, venueController));
    }

    @Override
    public void onVenueDeselected(VenueController venueController, DeselectionSource deselectionSource) {
        mapView.handleVenueDeselection();
        // Clearing the tap coordinate stops a later entering animation from reusing a point from
        // the previous venue.
        mapView.lastTapCoordinate = null;
        mapView.venueListeners.dispatch(new MapViewVenueDeselectedNotifier(this, venueController, deselectionSource));
    }

    @Override
    public void onSpaceSelected(VenueController venueController, Space space) {
        // This count only increases; onSpaceDeselected does not decrement it.
        mapView.spaceSelectionCount++;
        mapView.venueListeners.dispatch(new MapViewSpaceSelectedNotifier(this, venueController, space));
    }

    @Override
    public void onSpaceDeselected(VenueController venueController, Space space) {
        mapView.venueListeners.dispatch(new MapViewSpaceDeselectedNotifier(this, venueController, space));
    }

    @Override
    public void onVenueViewportChanged(VenueController venueController, boolean inVenue) {
        final Venue venue;
        // A null controller is accepted and reported to listeners as a null venue.
        if (venueController != null) {
            venue = venueController.getVenue();
        } else {
            venue = null;
        }
        mapView.venueListeners.dispatch(new MapViewVenueVisibleNotifier(this, venue, inVenue));
    }

    @Override
    public void onFloorChanged(VenueController venueController, Level fromLevel, Level toLevel) {
        // The counter is bumped before any animation starts or listeners are told.
        mapView.floorChangeCount++;
        // Unlike venue entering, which reads the field directly, this goes through the
        // isFloorChangingAnimationEnabled accessor, and it still requires a venue layer.
        if (mapView.isFloorChangingAnimationEnabled() && mapView.venueLayer != null) {
            mapView.venueLayer.getAnimationController().animateFloorChange(venueController,
                    fromLevel, toLevel);
        }
        mapView.venueListeners.dispatch(new MapViewFloorChangedNotifier(this, venueController, fromLevel,
                toLevel));
    }
}
