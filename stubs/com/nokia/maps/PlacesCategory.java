// Part of the maps-engine stand-in: the internal object behind the public Category of the search
// API, with the registration slot of its mapper and converter.
package com.nokia.maps;

import com.here.android.mpa.search.Category;

public class PlacesCategory {
    public static final Accessors<Category, PlacesCategory> ACCESSORS = new Accessors<>("com.here.android.mpa.search.Category");

    public static void setAccessors(NativeMapper<Category, PlacesCategory> mapper, ResultConverter<Category, PlacesCategory> converter) {
        ACCESSORS.set(mapper, converter);
    }
}
