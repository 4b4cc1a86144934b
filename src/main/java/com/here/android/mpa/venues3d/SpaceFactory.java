package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.SpaceImpl;

/**
 * A factory class to create {@link Space} from {@link SpaceImpl}.
 *
 * @hide
 */
/*package*/ final class SpaceFactory implements ResultConverter<Space, SpaceImpl> {
    /**
     * Converts {@link SpaceImpl} to {@link Space}.
     * @param impl
     *          {@link SpaceImpl} object which needs to be converted to {@link Space}.
     * @return
     *      an {@link Space} which is converted from {@link SpaceImpl}.
     */
    @Override
    public Space convert(SpaceImpl impl) {
        // Null stays null. Otherwise a new Space wraps the impl, and repeated calls give separate
        // wrappers.
        return (impl != null) ? new Space(impl) : null;
    }
}
