package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.VenueNavigationManagerImpl;

/**
 * A getter to return the impl object for the given VenueNavigationManager object.
 *
 * @hide
 */
/*package*/ final class VenueNavigationManagerImplGetter implements NativeMapper<VenueNavigationManager, VenueNavigationManagerImpl> {
    /**
     * A getter used to retrieve private {@link VenueNavigationManagerImpl} from {@link VenueNavigationManager}
     * where {@link VenueNavigationManagerImpl} class is package private.
     * @param obj
     *          which is a {@link VenueNavigationManager}
     * @return
     *      to {@link VenueNavigationManagerImpl} object.
     */
    @Override
    public VenueNavigationManagerImpl get(VenueNavigationManager obj) {
        // This is the inverse of VenueNavigationManagerFactory: it hands back the impl a wrapper
        // was built around. A null argument throws NullPointerException.
        return obj.impl;
    }
}
