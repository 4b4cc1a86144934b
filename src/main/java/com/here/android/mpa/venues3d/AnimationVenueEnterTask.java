/*
 * Captures one venue entering animation request so it can run later as a Runnable. run passes the
 * venue controller, the target coordinate and the margin to the animation controller's impl.
 */
package com.here.android.mpa.venues3d;

import com.here.android.mpa.common.GeoCoordinate;

/**
 * A runnable to run venue enter animation.
 *
 * @hide
 */
/*package*/ class AnimationVenueEnterTask implements Runnable {
    final AnimationController animationController;
    final VenueController controller;
    final GeoCoordinate coordinate;
    final Margin margin;

    AnimationVenueEnterTask(AnimationController animationController, VenueController controller,
            GeoCoordinate coordinate, Margin margin) {
        this.animationController = animationController;
        this.controller = controller;
        this.coordinate = coordinate;
        this.margin = margin;
    }

    @Override
    public void run() {
        // The margin is unpacked into four values in left, top, right, bottom order at the moment
        // run executes, so margin must be non-null by then.
        animationController.impl.animateVenueEnteringNative(controller, coordinate, margin.getLeft(),
                margin.getTop(), margin.getRight(), margin.getBottom());
    }
}
