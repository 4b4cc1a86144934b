// Part of the maps-engine stand-in: the internal object behind the public TransitSchedulePage of the search
// API, with the registration slot of its mapper and converter.
package com.nokia.maps;

import com.here.android.mpa.search.TransitSchedulePage;

public class PlacesTransitSchedulePage {
    public static final Accessors<TransitSchedulePage, PlacesTransitSchedulePage> ACCESSORS = new Accessors<>("com.here.android.mpa.search.TransitSchedulePage");

    public static void setAccessors(NativeMapper<TransitSchedulePage, PlacesTransitSchedulePage> mapper, ResultConverter<TransitSchedulePage, PlacesTransitSchedulePage> converter) {
        ACCESSORS.set(mapper, converter);
    }
}
