/*
 * Returns the PlacesPlace held by a Place; null input throws NullPointerException.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesPlace;

final class PlaceToImpl implements NativeMapper<Place, PlacesPlace> {
    @Override
    public PlacesPlace get(Place t) {
        return t.impl;
    }
}
