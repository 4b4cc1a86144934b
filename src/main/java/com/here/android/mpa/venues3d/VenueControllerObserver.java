/*
 * Callback interface through which venue controller state changes are reported: taps, venue
 * entering and deselection, space selection and deselection, viewport changes and floor changes.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.annotation.Internal;

/**
 * VenueController Callback Interface
 *
 * @hide
 */
@Internal
public interface VenueControllerObserver {
    public void onVenueTapped(VenueController venueController, float x, float y);

    public void onVenueEntering(VenueController venueController);

    public void onVenueDeselected(VenueController venueController, DeselectionSource
            deselectionSource);

    public void onSpaceSelected(VenueController venueController, Space space);

    public void onSpaceDeselected(VenueController venueController, Space space);

    /**
     * inVenue tells whether the viewport is inside a venue. The implementation here accepts a null
     * controller.
     */
    public void onVenueViewportChanged(VenueController venueController, boolean inVenue);

    /**
     * Reports the level that was left and the level that was entered, in that order.
     */
    public void onFloorChanged(VenueController venueController, Level fromLevel, Level toLevel);
}
