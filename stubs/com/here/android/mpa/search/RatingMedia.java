// Plain stand-in for the maps SDK's RatingMedia: one kind of place media.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesMedia;

public class RatingMedia extends Media {
    RatingMedia(PlacesMedia<?> impl) {
        super(impl);
    }
}
