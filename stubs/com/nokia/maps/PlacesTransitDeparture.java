// Part of the maps-engine stand-in: the internal object behind the public TransitDeparture of the search
// API, with the registration slot of its mapper and converter.
package com.nokia.maps;

import com.here.android.mpa.search.TransitDeparture;

public class PlacesTransitDeparture {
    public static final Accessors<TransitDeparture, PlacesTransitDeparture> ACCESSORS = new Accessors<>("com.here.android.mpa.search.TransitDeparture");

    public static void setAccessors(NativeMapper<TransitDeparture, PlacesTransitDeparture> mapper, ResultConverter<TransitDeparture, PlacesTransitDeparture> converter) {
        ACCESSORS.set(mapper, converter);
    }
}
