/*
 * Maps a public FleetConnectivityService to the impl object it holds, returning null for a null
 * service instead of throwing.
 */
package com.here.android.mpa.fce;

import com.nokia.maps.FleetConnectivityServiceImpl;
import com.nokia.maps.NativeMapper;

final class FleetConnectivityServiceToImpl implements
        NativeMapper<FleetConnectivityService, FleetConnectivityServiceImpl> {
    @Override
    public FleetConnectivityServiceImpl get(FleetConnectivityService t) {
        return t != null ? t.impl : null;
    }
}
