package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.SpaceLocationImpl;

/**
 * A factory class to create {@link SpaceLocation} from {@link SpaceLocationImpl}.
 *
 * @hide
 */
/*package*/ final class SpaceLocationFactory implements ResultConverter<SpaceLocation, SpaceLocationImpl> {
    /**
     * Converts {@link SpaceLocationImpl} to {@link SpaceLocation}.
     *
     * @param impl {@link SpaceLocationImpl} object which needs to be converted
     * to {@link SpaceLocation}.
     *
     * @return an {@link SpaceLocation} which is converted from
     * {@link SpaceLocationImpl}.
     */
    @Override public SpaceLocation convert(SpaceLocationImpl impl) {
        // A null impl maps to null. Otherwise a new SpaceLocation is created each call, so
        // identity comparisons between results fail.
        return impl != null ? new SpaceLocation(impl) : null;
    }
}
