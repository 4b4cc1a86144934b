package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.SpaceImpl;

/**
 * A getter to return the impl object for the given Space object.
 *
 * @hide
 */
/*package*/ final class SpaceImplGetter implements NativeMapper<Space, SpaceImpl> {
    @Override
    public SpaceImpl get(Space obj) {
        // The field is read directly; a null Space throws NullPointerException.
        return obj.spaceImpl;
    }
}
