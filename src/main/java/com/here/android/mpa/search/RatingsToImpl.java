/*
 * Returns the PlacesRatings inside a Ratings, or null for a null Ratings.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesRatings;

final class RatingsToImpl implements NativeMapper<Ratings, PlacesRatings> {
    @Override
    public PlacesRatings get(Ratings t) {
        return t != null ? t.impl : null;
    }
}
