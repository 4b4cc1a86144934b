// Plain stand-in for the maps SDK's public route part that links two other parts: a wrapper around
// the engine's LinkingRouteImpl. Its static block registers the project's converters, as
// VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.LinkingRouteImpl;

public final class LinkingRoute {
    LinkingRouteImpl impl;

    static {
        LinkingRouteImpl.setAccessors(new LinkingRouteImplExtractor(), new LinkingRouteFactory());
    }

    LinkingRoute(LinkingRouteImpl impl) {
        this.impl = impl;
    }
}
