package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.VenueRouteImpl;

/**
 * A getter to return the impl object for the given VenueRoute object.
 *
 * @hide
 */
/*package*/ final class VenueRouteImplGetter implements NativeMapper<VenueRoute, VenueRouteImpl> {
    /**
     * A getter used to retrieve private {@link VenueRouteImpl} from
     * {@link VenueRoute} where {@link VenueRouteImpl} class is package
     * private.
     *
     * @param obj which is a {@link VenueRoute}.
     *
     * @return to {@link VenueRouteImpl} object.
     */
    @Override
    public VenueRouteImpl get(VenueRoute obj) {
        // This returns the route's impl reference unchanged. There is no null handling, so a null
        // route throws NullPointerException.
        return obj.impl;
    }
}
