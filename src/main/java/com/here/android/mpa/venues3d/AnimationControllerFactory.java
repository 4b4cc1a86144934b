package com.here.android.mpa.venues3d;

import com.nokia.maps.AnimationControllerImpl;
import com.nokia.maps.ResultConverter;

/**
 * A factory class to create {@link AnimationController} from {@link AnimationControllerImpl}.
 *
 * @hide
 */
/*package*/ final class AnimationControllerFactory implements ResultConverter<AnimationController, AnimationControllerImpl> {
    @Override
    public AnimationController convert(AnimationControllerImpl value) {
        return value != null ? new AnimationController(value) : null;
    }
}
