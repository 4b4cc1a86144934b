package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.SpaceLocationImpl;

/**
 * A getter to return the impl object for the given SpaceLocation object.
 *
 * @hide
 */
/*package*/ final class SpaceLocationImplGetter implements NativeMapper<SpaceLocation, SpaceLocationImpl> {
    @Override
    public SpaceLocationImpl get(SpaceLocation obj) {
        // The cast assumes a SpaceLocation always holds a SpaceLocationImpl; anything else throws
        // ClassCastException.
        return (SpaceLocationImpl) obj.baseLocationImpl;
    }
}
