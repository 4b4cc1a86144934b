package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.VenueManeuverImpl;

/**
 * A factory class to create {@link VenueManeuver} from {@link VenueManeuverImpl}.
 *
 * @hide
 */
/*package*/ final class VenueManeuverFactory implements ResultConverter<VenueManeuver, VenueManeuverImpl> {
    /**
     * Converts {@link VenueManeuverImpl} to {@link VenueManeuver}.
     * @param impl
     *          {@link VenueManeuverImpl} object which needs to be converted to {@link VenueManeuver}.
     * @return
     *      an {@link VenueManeuver} which is converted from {@link VenueManeuverImpl}.
     */
    @Override
    public VenueManeuver convert(VenueManeuverImpl impl) {
        // A null impl converts to null. Otherwise a new VenueManeuver wraps it, and each call
        // yields a separate wrapper object.
        return (impl != null) ? new VenueManeuver(impl) : null;
    }
}
