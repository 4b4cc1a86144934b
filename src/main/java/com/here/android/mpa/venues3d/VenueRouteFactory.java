package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.VenueRouteImpl;

/**
 * A factory class to create {@link VenueRoute} from {@link VenueRouteImpl}.
 *
 */
final class VenueRouteFactory implements ResultConverter<VenueRoute, VenueRouteImpl> {
    /**
     * Converts {@link VenueRouteImpl} to {@link VenueRoute}.
     *
     * @param impl {@link VenueRouteImpl} object which needs to be converted to
     * {@link VenueRoute}.
     *
     * @return an {@link VenueRoute} what is converted from
     * {@link VenueRouteImpl}.
     */
    @Override
    public VenueRoute convert(VenueRouteImpl impl) {
        // A null impl gives a null route. Each non-null impl is wrapped in a new VenueRoute on
        // every call.
        return impl != null ? new VenueRoute(impl) : null;
    }
}
