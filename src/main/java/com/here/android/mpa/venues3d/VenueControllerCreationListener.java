/*
 * Callback interface that is told when a VenueController has been created.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.annotation.Internal;

/**
 * VenueController creation listener
 *
 * @hide
 */
@Internal
public interface VenueControllerCreationListener {
    /**
     * VenueControllerCreationListenerImpl implements this method and forwards the controller on to
     * listeners.
     */
    public void onVenueControllerCreated(VenueController venueController);
}
