// Plain stand-in for the maps SDK's public wrapper of a navigation position of a place; it registers the project's
// converters with its internal object.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesNavigationPosition;

public class NavigationPosition {
    static {
        PlacesNavigationPosition.setAccessors(new NavigationPositionToImpl(), new NavigationPositionFactory());
    }

    PlacesNavigationPosition impl;

    NavigationPosition(PlacesNavigationPosition impl) {
        this.impl = impl;
    }
}
