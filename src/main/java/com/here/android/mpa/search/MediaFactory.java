/*
 * Picks the Media subclass that matches a PlacesMedia's type: image, editorial, rating or review.
 */
package com.here.android.mpa.search;

import com.nokia.maps.PlacesMedia;
import com.nokia.maps.ResultConverter;

final class MediaFactory implements ResultConverter<Media, PlacesMedia<?>> {
    @Override
    public Media convert(PlacesMedia<?> t) {
        if (t == null)
            return null;
        switch (t.getMediaType()) {
            case IMAGE:
                return new ImageMedia(t);
            case EDITORIAL:
                return new EditorialMedia(t);
            case RATING:
                return new RatingMedia(t);
            case REVIEW:
                return new ReviewMedia(t);
            // Any other media type falls through to the final return, so the caller gets null,
            // just as for null input.
            default:
                break;
        }
        return null;
    }
}
