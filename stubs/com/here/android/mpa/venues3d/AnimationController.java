// Plain stand-in for the maps SDK's public venue animation controller: a wrapper around the
// engine's AnimationControllerImpl. Each animation is a task run on the UI thread; the static
// block registers the project's converters, as VenueHolder does.
package com.here.android.mpa.venues3d;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.AnimationControllerImpl;
import com.nokia.maps.UiThread;

public final class AnimationController {
    AnimationControllerImpl impl;

    static {
        AnimationControllerImpl.setAccessors(new AnimationControllerImplGetter(), new AnimationControllerFactory());
    }

    AnimationController(AnimationControllerImpl impl) {
        this.impl = impl;
    }

    public void animateFloorChange(VenueController controller, Level from, Level to) {
        UiThread.post(new AnimationFloorChangeTask(this, controller, from, to));
    }

    public void animateVenueEntering(VenueController controller, GeoCoordinate coordinate, Margin margin) {
        UiThread.post(new AnimationVenueEnterTask(this, controller, coordinate, margin));
    }
}
