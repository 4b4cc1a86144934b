// Part of the maps-engine stand-in: the internal media page behind the public MediaCollectionPage.
package com.nokia.maps;

import com.here.android.mpa.search.MediaCollectionPage;

public class PlacesMediaCollectionPage<T> {
    public static final Accessors<MediaCollectionPage<?>, PlacesMediaCollectionPage<?>> ACCESSORS =
            new Accessors<>("com.here.android.mpa.search.MediaCollectionPage");

    public static void setAccessors(NativeMapper<MediaCollectionPage<?>, PlacesMediaCollectionPage<?>> mapper,
                                    ResultConverter<MediaCollectionPage<?>, PlacesMediaCollectionPage<?>> converter) {
        ACCESSORS.set(mapper, converter);
    }
}
