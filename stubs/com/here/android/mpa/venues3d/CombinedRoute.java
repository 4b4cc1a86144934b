// Plain stand-in for the maps SDK's public route through venues and outdoors: a wrapper around the
// engine's CombinedRouteImpl. Its static block registers the project's converters, as VenueHolder
// does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.CombinedRouteImpl;

public final class CombinedRoute {
    CombinedRouteImpl impl;

    static {
        CombinedRouteImpl.setAccessors(new CombinedRouteImplExtractor(), new CombinedRouteFactory());
    }

    CombinedRoute(CombinedRouteImpl impl) {
        this.impl = impl;
    }
}
