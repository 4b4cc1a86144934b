package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.RoutingControllerImpl;

/**
 * A factory class to create {@link RoutingController} from {@link RoutingControllerImpl}.
 *
 */
final class RoutingControllerFactory implements ResultConverter<RoutingController, RoutingControllerImpl> {
    /**
     * Converts {@link RoutingControllerImpl} to {@link RoutingController}.
     *
     * @param impl
     *          {@link RoutingControllerImpl} which need to be converted to {@link RoutingController}.
     *
     * @return
     *      an {@link RoutingController} what is converted from {@link RoutingControllerImpl}.
     */
    @Override public RoutingController convert(RoutingControllerImpl impl) {
        // A null impl yields a null controller. A fresh wrapper is built on every call, so two
        // calls with one impl give distinct objects.
        return impl != null ? new RoutingController(impl) : null;
    }
}
