// Plain stand-in for the venue renderer's camera animations. Nothing is drawn: a floor change
// leaves the controller showing the new level, and a venue entering leaves the camera aimed at
// the given point with the given margins (left, top, right, bottom).
package com.nokia.maps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.venues3d.AnimationController;
import com.here.android.mpa.venues3d.Level;
import com.here.android.mpa.venues3d.VenueController;

public class AnimationControllerImpl {
    public static final Accessors<AnimationController, AnimationControllerImpl> ACCESSORS =
            new Accessors<>(AnimationController.class.getName());

    private VenueControllerImpl cameraVenue;
    private GeoCoordinate cameraTarget;
    private int[] cameraMargin;

    public static void setAccessors(NativeMapper<AnimationController, AnimationControllerImpl> mapper,
            ResultConverter<AnimationController, AnimationControllerImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }

    public void animateFloorChangeNative(VenueController controller, Level from, Level to) {
        VenueControllerImpl.ACCESSORS.unwrap(controller).showLevel(LevelImpl.ACCESSORS.unwrap(to));
    }

    public synchronized void animateVenueEnteringNative(VenueController controller, GeoCoordinate target,
            int left, int top, int right, int bottom) {
        cameraVenue = VenueControllerImpl.ACCESSORS.unwrap(controller);
        cameraTarget = target;
        cameraMargin = new int[] {left, top, right, bottom};
    }

    public synchronized VenueControllerImpl getCameraVenue() {
        return cameraVenue;
    }

    public synchronized GeoCoordinate getCameraTarget() {
        return cameraTarget;
    }

    public synchronized int[] getCameraMargin() {
        return cameraMargin;
    }
}
