package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.RoutingControllerImpl;

/**
 * A getter to return the impl object for the given RoutingController object.
 *
 */
final class RoutingControllerImplGetter implements NativeMapper<RoutingController, RoutingControllerImpl> {
    /**
     * A getter used to retrieve private {@link RoutingControllerImpl} from
     * {@link RoutingController} where {@link RoutingControllerImpl} class is
     * package private.
     *
     * @param obj which is a {@link RoutingController}.
     *
     * @return to {@link RoutingControllerImpl} object.
     */
    @Override
    public RoutingControllerImpl get(RoutingController obj) {
        // This returns the controller's own impl field with no null check. A null controller
        // throws NullPointerException instead of returning null.
        return obj.impl;
    }
}
