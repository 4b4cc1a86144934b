// Part of the maps-engine stand-in: the internal request behind the public MediaCollectionPageRequest.
package com.nokia.maps;

import com.here.android.mpa.search.MediaCollectionPageRequest;

public class PlacesMediaPageRequest<T> {
    public static final Accessors<MediaCollectionPageRequest<?>, PlacesMediaPageRequest<?>> ACCESSORS =
            new Accessors<>("com.here.android.mpa.search.MediaCollectionPageRequest");

    public static void setAccessors(NativeMapper<MediaCollectionPageRequest<?>, PlacesMediaPageRequest<?>> mapper) {
        ACCESSORS.set(mapper, null);
    }
}
