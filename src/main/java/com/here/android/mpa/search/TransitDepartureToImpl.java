/*
 * Maps a TransitDeparture to the PlacesTransitDeparture in its impl field, returning null when the
 * departure is null.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesTransitDeparture;

final class TransitDepartureToImpl implements NativeMapper<TransitDeparture, PlacesTransitDeparture> {
    @Override
    public PlacesTransitDeparture get(TransitDeparture t) {
        return (t != null) ? t.impl : null;
    }
}
