// Plain stand-in for the maps SDK's public indoor part of a combined route: a wrapper around the
// engine's VenueRouteImpl. Its static block registers the project's converters, as VenueHolder
// does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.VenueRouteImpl;

public final class VenueRoute {
    VenueRouteImpl impl;

    static {
        VenueRouteImpl.setAccessors(new VenueRouteImplGetter(), new VenueRouteFactory());
    }

    VenueRoute(VenueRouteImpl impl) {
        this.impl = impl;
    }
}
