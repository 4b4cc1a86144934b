package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.VenueHolderImpl;

/**
 * A factory class to create {@link VenueHolder} from {@link VenueHolderImpl}.
 *
 */
final class VenueHolderFactory implements ResultConverter<VenueHolder, VenueHolderImpl> {
    /**
     * Converts {@link VenueHolderImpl} to {@link VenueHolder}.
     *
     * @param impl {@link VenueHolderImpl} which needs to be
     * converted to {@link VenueHolder}.
     *
     * @return an {@link VenueHolder} what is converted from
     * {@link VenueHolderImpl}.
     */
    @Override
    public VenueHolder convert(final VenueHolderImpl impl) {
        // A null impl gives a null holder. Every non-null call creates a new VenueHolder, so
        // results are never reused between calls.
        return impl != null ? new VenueHolder(impl) : null;
    }
}
