package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.VenueManeuverImpl;

/**
 * A getter to return the impl object for the given VenueManeuver object.
 *
 * @hide
 */
/*package*/ final class VenueManeuverImplGetter implements NativeMapper<VenueManeuver, VenueManeuverImpl> {
    @Override
    public VenueManeuverImpl get(VenueManeuver obj) {
        // The field is read directly; null input throws NullPointerException.
        return obj.impl;
    }
}
