/*
 * Returns the PlacesMediaPageRequest in a MediaCollectionPageRequest's impl field; there is no
 * null check, so null throws NullPointerException.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesMediaPageRequest;

final class MediaCollectionPageRequestToImpl implements
        NativeMapper<MediaCollectionPageRequest<?>, PlacesMediaPageRequest<?>> {
    @Override
    public PlacesMediaPageRequest<?> get(MediaCollectionPageRequest<?> t) {
        return t.impl;
    }
}
