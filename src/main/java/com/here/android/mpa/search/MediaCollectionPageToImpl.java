/*
 * Gets the PlacesMediaCollectionPage behind a MediaCollectionPage, passing null through as null so
 * callers need no separate check.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesMediaCollectionPage;

final class MediaCollectionPageToImpl implements
        NativeMapper<MediaCollectionPage<?>, PlacesMediaCollectionPage<?>> {
    @Override
    public PlacesMediaCollectionPage<?> get(MediaCollectionPage<?> t) {
        return (t != null) ? t.impl : null;
    }
}
