package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.VenueImpl;

/**
 * A getter to return the impl object for the given Venue object.
 *
 * @hide
 */
/*package*/ final class VenueImplGetter implements NativeMapper<Venue, VenueImpl> {
    /**
     * A getter used to retrieve private {@link VenueImpl} from {@link Venue}
     * where {@link VenueImpl} class is package private.
     * @param obj
     *          which is a {@link Venue}
     * @return
     *      to {@link VenueImpl} object.
     */
    @Override
    public VenueImpl get(Venue obj) {
        // This returns the venue's impl field unchanged. A null venue throws NullPointerException
        // instead of yielding null.
        return obj.impl;
    }
}
