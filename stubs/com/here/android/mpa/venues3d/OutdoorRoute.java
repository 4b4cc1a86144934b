// Plain stand-in for the maps SDK's public outdoor part of a combined route: a wrapper around the
// engine's OutdoorRouteImpl. Its static block registers the project's converters, as VenueHolder
// does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.OutdoorRouteImpl;

public final class OutdoorRoute {
    OutdoorRouteImpl impl;

    static {
        OutdoorRouteImpl.setAccessors(new OutdoorRouteImplExtractor(), new OutdoorRouteFactory());
    }

    OutdoorRoute(OutdoorRouteImpl impl) {
        this.impl = impl;
    }
}
