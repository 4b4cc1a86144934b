package com.here.android.mpa.venues3d;

import com.nokia.maps.BaseLocationImpl;
import com.nokia.maps.NativeMapper;

/**
 * A getter to return the impl object for the given BaseLocation object.
 *
 */
/*package*/ final class BaseLocationImplGetter implements NativeMapper<BaseLocation, BaseLocationImpl> {
    /**
     * A getter used access (hidden) {@link BaseLocationImpl} from {@link BaseLocation}
     * where {@link BaseLocationImpl} class is package private.
     *
     * @param loc which is a {@link BaseLocation}.
     *
     * @return (hidden) {@link BaseLocationImpl} instance.
     */
    @Override
    public BaseLocationImpl get(BaseLocation loc) {
        // No cast is applied here; SpaceLocationImplGetter reads this same field and narrows it to
        // SpaceLocationImpl.
        return loc.baseLocationImpl;
    }
}
