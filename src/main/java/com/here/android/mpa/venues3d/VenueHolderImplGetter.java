package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.VenueHolderImpl;

/**
 * A getter to return the impl object for the given VenueHolder object.
 *
 * @hide
 */
/*package*/ final class VenueHolderImplGetter implements NativeMapper<VenueHolder, VenueHolderImpl> {
    /**
     * A getter used to retrieve private {@link VenueHolderImpl} from {@link VenueHolder}
     * where {@link VenueHolderImpl} class is package private.
     * @param obj
     *          which is a {@link VenueHolder}
     * @return
     *      to {@link VenueHolderImpl} object.
     */
    @Override
    public VenueHolderImpl get(VenueHolder obj) {
        // This returns the holder's impl reference as stored. There is no null check, so a null
        // holder throws NullPointerException.
        return obj.impl;
    }
}
