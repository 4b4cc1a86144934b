/*
 * Returns the impl field of an OutdoorRoute. A null argument throws NullPointerException.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.OutdoorRouteImpl;

final class OutdoorRouteImplExtractor implements NativeMapper<OutdoorRoute, OutdoorRouteImpl> {
    @Override
    public OutdoorRouteImpl get(OutdoorRoute object) {
        return object.impl;
    }
}
