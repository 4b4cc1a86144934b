// Part of the maps-engine stand-in: the internal object behind the public NavigationPosition of the search
// API, with the registration slot of its mapper and converter.
package com.nokia.maps;

import com.here.android.mpa.search.NavigationPosition;

public class PlacesNavigationPosition {
    public static final Accessors<NavigationPosition, PlacesNavigationPosition> ACCESSORS = new Accessors<>("com.here.android.mpa.search.NavigationPosition");

    public static void setAccessors(NativeMapper<NavigationPosition, PlacesNavigationPosition> mapper, ResultConverter<NavigationPosition, PlacesNavigationPosition> converter) {
        ACCESSORS.set(mapper, converter);
    }
}
