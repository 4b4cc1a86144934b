package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.VenueControllerImpl;

/**
 * A getter to return the impl object for the given VenueController object.
 *
 * @hide
 */
/*package*/ final class VenueControllerImplGetter implements NativeMapper<VenueController, VenueControllerImpl> {
    /**
     * A getter used to retrieve private {@link VenueControllerImpl} from {@link VenueController}
     * where {@link VenueControllerImpl} class is package private.
     * @param obj
     *          which is a {@link VenueController}
     * @return
     *      to {@link VenueControllerImpl} object.
     */
    @Override
    public VenueControllerImpl get(VenueController obj) {
        // This returns the controller's own impl reference without copying. A null controller
        // throws NullPointerException rather than producing null.
        return obj.impl;
    }
}
