package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.VenueImpl;

/**
 * A factory class to create {@link Venue} from {@link VenueImpl}.
 *
 * @hide
 */
/*package*/ final class VenueFactory implements ResultConverter<Venue, VenueImpl> {
    /**
     * Converts {@link VenueImpl} to {@link Venue}.
     * @param impl
     *          {@link VenueImpl} object which needs to be converted to {@link Venue}.
     * @return
     *      an {@link Venue} which is converted from {@link VenueImpl}.
     */
    @Override
    public Venue convert(VenueImpl impl) {
        // Null stays null. A non-null impl is wrapped in a fresh Venue on every call.
        return impl != null ? new Venue(impl) : null;
    }
}
