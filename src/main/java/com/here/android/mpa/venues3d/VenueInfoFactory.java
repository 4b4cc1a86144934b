package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.VenueInfoImpl;

/**
 * A factory to create VenueInfo generated from impl.
 *
 */
final class VenueInfoFactory implements ResultConverter<VenueInfo, VenueInfoImpl> {
    /**
     * Converts {@link VenueInfoImpl} to {@link VenueInfo}.
     *
     * @param impl {@link VenueInfoImpl} which needs to be converted to
     * {@link VenueInfo}.
     *
     * @return an {@link VenueInfo} which is generated from
     * {@link VenueInfoImpl}.
     */
    @Override
    public VenueInfo convert(VenueInfoImpl impl) {
        // A null impl returns null. Any other impl is wrapped in a newly built VenueInfo on each
        // call.
        return (impl != null) ? new VenueInfo(impl) : null;
    }
}
