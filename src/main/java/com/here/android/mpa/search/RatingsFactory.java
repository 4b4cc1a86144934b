/*
 * Wraps a PlacesRatings in a new Ratings object, with null input giving null.
 */
package com.here.android.mpa.search;

import com.nokia.maps.PlacesRatings;
import com.nokia.maps.ResultConverter;

final class RatingsFactory implements ResultConverter<Ratings, PlacesRatings> {
    @Override
    public Ratings convert(PlacesRatings t) {
        return t != null ? new Ratings(t) : null;
    }
}
