/*
 * Returns the impl held by a CombinedRoute. A null route throws NullPointerException, since
 * nothing checks it.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.CombinedRouteImpl;
import com.nokia.maps.NativeMapper;

final class CombinedRouteImplExtractor implements NativeMapper<CombinedRoute, CombinedRouteImpl> {
    @Override
    public CombinedRouteImpl get(CombinedRoute object) {
        return object.impl;
    }
}
