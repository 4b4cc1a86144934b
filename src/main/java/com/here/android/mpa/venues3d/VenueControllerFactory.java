package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.VenueControllerImpl;

/**
 * A factory class to create {@link VenueController} from {@link VenueControllerImpl}.
 *
 */
final class VenueControllerFactory implements ResultConverter<VenueController, VenueControllerImpl> {
    /**
     * Converts {@link VenueControllerImpl} to {@link VenueController}.
     * @param impl
     *          {@link VenueControllerImpl} object which needs to be converted to {@link VenueController}.
     * @return
     *      an {@link VenueController} which is converted from {@link VenueControllerImpl}.
     */
    @Override
    public VenueController convert(VenueControllerImpl impl) {
        // Null maps to null. A new VenueController is built on every call, so separate conversions
        // of one impl do not share a wrapper.
        return impl != null ? new VenueController(impl) : null;
    }
}
