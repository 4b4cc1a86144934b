/*
 * Maps a NavigationPosition to the PlacesNavigationPosition in its impl field, and maps a null
 * position to null.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesNavigationPosition;

final class NavigationPositionToImpl implements NativeMapper<NavigationPosition, PlacesNavigationPosition> {
    @Override
    public PlacesNavigationPosition get(NavigationPosition t) {
        return t != null ? t.impl : null;
    }
}
