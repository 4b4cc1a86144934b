package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.VenueServiceImpl;

/**
 * A getter to return the impl object for the given VenueService object.
 *
 * @hide
 */
/*package*/ final class VenueServiceImplGetter implements NativeMapper<VenueService, VenueServiceImpl> {
    /**
     * A getter used to retrieve private {@link VenueServiceImpl} from {@link VenueService}
     * where {@link VenueServiceImpl} class is package private.
     * @param obj
     *          which is a {@link VenueService}
     * @return
     *      to {@link VenueServiceImpl} object.
     */
    @Override
    public VenueServiceImpl get(VenueService obj) {
        // This is the reverse of VenueServiceFactory: it returns the impl a service wraps. There
        // is no null check, so null throws.
        return obj.impl;
    }
}
