// Part of the maps-engine stand-in: the internal object behind the public TransitDestination of the search
// API, with the registration slot of its mapper and converter.
package com.nokia.maps;

import com.here.android.mpa.search.TransitDestination;

public class PlacesTransitDestination {
    public static final Accessors<TransitDestination, PlacesTransitDestination> ACCESSORS = new Accessors<>("com.here.android.mpa.search.TransitDestination");

    public static void setAccessors(NativeMapper<TransitDestination, PlacesTransitDestination> mapper, ResultConverter<TransitDestination, PlacesTransitDestination> converter) {
        ACCESSORS.set(mapper, converter);
    }
}
