package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.VenueRouteOptionsImpl;

/**
 * A getter to return the impl object for the given VenueRouteOptions object.
 *
 * @hide
 */
/*package*/ final class VenueRouteOptionsImplGetter implements NativeMapper<VenueRouteOptions, VenueRouteOptionsImpl> {
    /**
     * A getter used to retrieve private {@link VenueRouteOptionsImpl} from {@link VenueRouteOptions}
     * where {@link VenueRouteOptionsImpl} class is package private.
     * @param obj
     *          which is a {@link VenueRouteOptions}
     * @return
     *      to {@link VenueRouteOptionsImpl} object.
     */
    @Override
    public VenueRouteOptionsImpl get(VenueRouteOptions obj) {
        // This returns the options' own impl reference, so changes through it are seen by the
        // wrapper. A null argument throws NullPointerException.
        return obj.impl;
    }
}
