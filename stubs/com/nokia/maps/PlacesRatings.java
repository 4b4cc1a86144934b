// Part of the maps-engine stand-in: the internal object behind the public Ratings of the search
// API, with the registration slot of its mapper and converter.
package com.nokia.maps;

import com.here.android.mpa.search.Ratings;

public class PlacesRatings {
    public static final Accessors<Ratings, PlacesRatings> ACCESSORS = new Accessors<>("com.here.android.mpa.search.Ratings");

    public static void setAccessors(NativeMapper<Ratings, PlacesRatings> mapper, ResultConverter<Ratings, PlacesRatings> converter) {
        ACCESSORS.set(mapper, converter);
    }
}
