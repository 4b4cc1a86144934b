package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.VenueServiceImpl;

/**
 * A factory class to create {@link VenueService} from {@link VenueServiceImpl}.
 *
 * @hide
 */
/*package*/ final class VenueServiceFactory implements ResultConverter<VenueService, VenueServiceImpl> {
    /**
     * Converts {@link VenueServiceImpl} to {@link VenueService}.
     * @param impl
     *          {@link VenueServiceImpl} object which needs to be converted to
     *          {@link VenueService}.
     * @return
     *      an {@link VenueService} what is converted from {@link VenueServiceImpl}.
     */
    @Override
    public VenueService convert(VenueServiceImpl impl) {
        // A null impl produces a null service. Otherwise a new VenueService is built each time, so
        // two conversions of one impl differ in identity.
        return impl != null ? new VenueService(impl) : null;
    }
}
