/*
 * Returns the impl field of a LinkingRoute. A null route throws NullPointerException.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.LinkingRouteImpl;
import com.nokia.maps.NativeMapper;

final class LinkingRouteImplExtractor implements NativeMapper<LinkingRoute, LinkingRouteImpl> {
    @Override
    public LinkingRouteImpl get(LinkingRoute object) {
        return object.impl;
    }
}
