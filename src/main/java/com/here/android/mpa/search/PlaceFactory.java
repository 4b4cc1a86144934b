/*
 * Wraps a PlacesPlace in a new Place; a null PlacesPlace returns null instead.
 */
package com.here.android.mpa.search;

import com.nokia.maps.PlacesPlace;
import com.nokia.maps.ResultConverter;

final class PlaceFactory implements ResultConverter<Place, PlacesPlace> {
    @Override
    public Place convert(PlacesPlace t) {
        return t != null ? new Place(t) : null;
    }
}
