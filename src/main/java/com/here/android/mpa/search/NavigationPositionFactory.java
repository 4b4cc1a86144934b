/*
 * Wraps a PlacesNavigationPosition in a new NavigationPosition, returning null for null input so
 * that no hollow wrapper is created.
 */
package com.here.android.mpa.search;

import com.nokia.maps.PlacesNavigationPosition;
import com.nokia.maps.ResultConverter;

final class NavigationPositionFactory implements ResultConverter<NavigationPosition, PlacesNavigationPosition> {
    @Override
    public NavigationPosition convert(PlacesNavigationPosition t) {
        return t != null ? new NavigationPosition(t) : null;
    }
}
