/*
 * Maps a Location to its PlacesLocation impl, or to null when the Location itself is null.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesLocation;

final class LocationToImpl implements NativeMapper<Location, PlacesLocation> {
    @Override
    public PlacesLocation get(Location t) {
        return (t != null) ? t.impl : null;
    }
}
