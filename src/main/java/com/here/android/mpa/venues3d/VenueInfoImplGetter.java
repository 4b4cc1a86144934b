package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.VenueInfoImpl;

/**
 * A package private class that has access to inner impl objects of
 * VenueInfo public API.
 *
 */
final class VenueInfoImplGetter implements NativeMapper<VenueInfo, VenueInfoImpl> {
    @Override
    public VenueInfoImpl get(VenueInfo obj) {
        // The field is read directly; null input throws NullPointerException.
        return obj.impl;
    }
}
