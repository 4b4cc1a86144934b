package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.VenueRouteOptionsImpl;

/**
 * A factory class to create {@link VenueRouteOptions} from {@link VenueRouteOptionsImpl}.
 *
 */
final class VenueRouteOptionsFactory implements ResultConverter<VenueRouteOptions, VenueRouteOptionsImpl> {
    /**
     * Converts {@link VenueRouteOptionsImpl} to {@link VenueRouteOptions}.
     *
     * @param impl
     *          {@link VenueRouteOptionsImpl} object which needs to be converted to {@link VenueRouteOptions}.
     *
     * @return
     *      an {@link VenueRouteOptions} what is converted from {@link VenueRouteOptionsImpl}.
     */
    @Override
    public VenueRouteOptions convert(VenueRouteOptionsImpl impl) {
        // Null is passed through as null. A non-null impl always gets a newly built
        // VenueRouteOptions, never a previously created wrapper.
        return impl != null ? new VenueRouteOptions(impl) : null;
    }
}
