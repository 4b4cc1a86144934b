/*
 * Casts a PlaceRequest's impl to PlacesPlaceRequest; an impl of another type throws
 * ClassCastException, and null input throws NullPointerException.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesPlaceRequest;

final class PlaceRequestToImpl implements NativeMapper<PlaceRequest, PlacesPlaceRequest> {
    @Override
    public PlacesPlaceRequest get(PlaceRequest t) {
        return (PlacesPlaceRequest) t.impl;
    }
}
