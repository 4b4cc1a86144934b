package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.VenueNavigationManagerImpl;

/**
 * A factory class to create {@link VenueNavigationManager} from
 * {@link VenueNavigationManagerImpl}.
 *
 */
final class VenueNavigationManagerFactory
        implements ResultConverter<VenueNavigationManager, VenueNavigationManagerImpl> {
    /**
     * Converts {@link VenueNavigationManagerImpl} to {@link VenueNavigationManager}.
     *
     * @param impl {@link VenueNavigationManagerImpl} object which needs to be
     * converted to {@link VenueNavigationManager}.
     *
     * @return an {@link VenueNavigationManager} which is converted from
     * {@link VenueNavigationManagerImpl}.
     */
    @Override
    public VenueNavigationManager convert(VenueNavigationManagerImpl impl) {
        // A null impl maps to null. Each non-null call creates a new VenueNavigationManager, so
        // repeated conversions of one impl are not the same object.
        return impl != null ? new VenueNavigationManager(impl) : null;
    }
}
