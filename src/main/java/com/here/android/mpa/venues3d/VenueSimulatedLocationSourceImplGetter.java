package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.VenueSimulatedLocationSourceImpl;

/**
 * A getter to return the impl object for the given VenueSimulatedLocationSource object.
 *
 * @hide
 */
/*package*/ final class VenueSimulatedLocationSourceImplGetter implements NativeMapper<VenueSimulatedLocationSource, VenueSimulatedLocationSourceImpl> {
    @Override
    public VenueSimulatedLocationSourceImpl get(VenueSimulatedLocationSource object) {
        // The impl field is read directly; a null source throws NullPointerException.
        return object.impl;
    }
}
