/*
 * Wraps a PlacesMediaCollectionPage of any media type in a new MediaCollectionPage typed as Media,
 * returning null when given null.
 */
package com.here.android.mpa.search;

import com.nokia.maps.PlacesMediaCollectionPage;
import com.nokia.maps.ResultConverter;

final class MediaCollectionPageFactory implements
        ResultConverter<MediaCollectionPage<?>, PlacesMediaCollectionPage<?>> {
    @Override
    public MediaCollectionPage<?> convert(PlacesMediaCollectionPage<?> t) {
        return t != null ? new MediaCollectionPage<Media>(t) : null;
    }
}
