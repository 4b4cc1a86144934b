package com.here.android.mpa.venues3d;

import com.nokia.maps.AnimationControllerImpl;
import com.nokia.maps.NativeMapper;

/**
 * A getter to return the impl object for the given AnimationController object.
 *
 * @hide
 */
/*package*/ final class AnimationControllerImplGetter implements NativeMapper<AnimationController, AnimationControllerImpl> {
    @Override
    public AnimationControllerImpl get(AnimationController object) {
        // This returns the controller's impl field; a null argument throws NullPointerException.
        return object.impl;
    }
}
