// Part of the maps-engine stand-in: the internal media item behind the public Media kinds.
package com.nokia.maps;

import com.here.android.mpa.search.Media;

public class PlacesMedia<T> {
    public enum MediaType { IMAGE, EDITORIAL, RATING, REVIEW, UNKNOWN }

    public static final Accessors<Media, PlacesMedia<?>> ACCESSORS = new Accessors<>("com.here.android.mpa.search.Media");

    public static void setAccessors(NativeMapper<Media, PlacesMedia<?>> mapper, ResultConverter<Media, PlacesMedia<?>> converter) {
        ACCESSORS.set(mapper, converter);
    }

    private final MediaType mediaType;

    public PlacesMedia(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public MediaType getMediaType() { return mediaType; }
}
