// Plain stand-in for the maps SDK's public wrapper of the ratings of a place; it registers the project's
// converters with its internal object.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesRatings;

public class Ratings {
    static {
        PlacesRatings.setAccessors(new RatingsToImpl(), new RatingsFactory());
    }

    PlacesRatings impl;

    Ratings(PlacesRatings impl) {
        this.impl = impl;
    }
}
