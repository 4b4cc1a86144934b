// Plain stand-in for the venue engine's router: a route calculation takes the internal objects of
// the given locations and options and keeps the route through them, in order, as the latest route.
package com.nokia.maps;

import com.here.android.mpa.venues3d.BaseLocation;
import com.here.android.mpa.venues3d.RoutingController;
import com.here.android.mpa.venues3d.VenueRouteOptions;

public class RoutingControllerImpl {
    public static final Accessors<RoutingController, RoutingControllerImpl> ACCESSORS =
            new Accessors<>(RoutingController.class.getName());

    private volatile CombinedRouteImpl route;

    public static void setAccessors(NativeMapper<RoutingController, RoutingControllerImpl> mapper,
            ResultConverter<RoutingController, RoutingControllerImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }

    public void calculateRoute(BaseLocation[] locations, VenueRouteOptions options) {
        BaseLocationImpl[] stops = new BaseLocationImpl[locations.length];
        for (int i = 0; i < locations.length; i++) {
            stops[i] = BaseLocationImpl.ACCESSORS.unwrap(locations[i]);
        }
        route = new CombinedRouteImpl(stops, VenueRouteOptionsImpl.ACCESSORS.unwrap(options));
    }

    public CombinedRouteImpl getRoute() {
        return route;
    }
}
