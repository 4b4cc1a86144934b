/*
 * Wraps a LinkingRouteImpl in a new LinkingRoute. A null impl is returned as null.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.LinkingRouteImpl;
import com.nokia.maps.ResultConverter;

final class LinkingRouteFactory implements ResultConverter<LinkingRoute, LinkingRouteImpl> {
    @Override
    public LinkingRoute convert(LinkingRouteImpl impl) {
        return (impl != null) ? new LinkingRoute(impl) : null;
    }
}
