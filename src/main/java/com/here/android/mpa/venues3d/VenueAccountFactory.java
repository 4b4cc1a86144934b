package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.VenueAccountImpl;

/**
 * A factory class to create {@link VenueAccount} from {@link VenueAccountImpl}.
 *
 * @hide
 */
/*package*/ final class VenueAccountFactory implements ResultConverter<VenueAccount, VenueAccountImpl> {
    /**
     * Converts {@link VenueAccountImpl} to {@link VenueAccount}.
     *
     * @param impl {@link VenueAccountImpl} which needs to be converted to
     * {@link VenueAccount}.
     *
     * @return an {@link VenueAccount} which is converted from
     * {@link VenueAccountImpl}.
     */
    @Override
    public VenueAccount convert(VenueAccountImpl impl) {
        // A null impl gives a null account. Each non-null impl is wrapped in a new VenueAccount,
        // so results of separate calls are distinct objects.
        return impl != null ? new VenueAccount(impl) : null;
    }
}
