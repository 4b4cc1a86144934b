package com.here.android.mpa.venues3d;

import com.nokia.maps.AreaImpl;
import com.nokia.maps.ResultConverter;

/**
 * A factory class to create {@link Area} from {@link AreaImpl}.
 *
 */
/*package*/ final class AreaFactory implements ResultConverter<Area, AreaImpl> {

    /**
     * Converts {@link AreaImpl} to {@link Area}.
     *
     * @param impl {@link AreaImpl} which needs to be converted to
     * {@link Area}.
     *
     * @return an {@link Area} what is converted from {@link AreaImpl}.
     */
    @Override
    public Area convert(AreaImpl impl) {
        // Null in gives null out. A non-null impl is wrapped in a newly created Area on every
        // call.
        return impl != null ? new Area(impl) : null;
    }
}
