package com.here.android.mpa.venues3d;

import com.nokia.maps.OuterAreaImpl;
import com.nokia.maps.ResultConverter;

/**
 * A factory class to create {@link OuterArea} from {@link OuterAreaImpl}.
 *
 */
final class OuterAreaFactory implements ResultConverter<OuterArea, OuterAreaImpl> {

    /**
     * Converts {@link OuterAreaImpl} to {@link OuterArea}.
     *
     * @param impl {@link OuterAreaImpl} which needs to be converted to
     * {@link OuterArea}.
     *
     * @return an {@link OuterArea} what is converted from {@link OuterAreaImpl}.
     */
    @Override public OuterArea convert(OuterAreaImpl impl) {
        // Null in gives null out. Every non-null call builds a new OuterArea around the given
        // impl.
        return impl != null ? new OuterArea(impl) : null;
    }
}
