/*
 * Captures the arguments for one floor change animation so it can run later as a Runnable. run
 * hands the animation controller's impl the venue controller and both levels, in the order they
 * were given to the constructor.
 */
package com.here.android.mpa.venues3d;

/**
 * A runnable to run floor change animation.
 *
 * @hide
 */
/*package*/ class AnimationFloorChangeTask implements Runnable {
    final AnimationController animationController;
    final VenueController controller;
    final Level fromLevel;
    final Level toLevel;

    AnimationFloorChangeTask(AnimationController animationController, VenueController controller, Level fromLevel, Level toLevel) {
        this.animationController = animationController;
        this.controller = controller;
        this.fromLevel = fromLevel;
        this.toLevel = toLevel;
    }

    @Override
    public void run() {
        // The impl is read from the animation controller when run executes, not when the task is
        // built.
        animationController.impl.animateFloorChangeNative(controller, fromLevel, toLevel);
    }
}
