// Plain stand-in for the maps SDK's ReviewMedia: one kind of place media.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesMedia;

public class ReviewMedia extends Media {
    ReviewMedia(PlacesMedia<?> impl) {
        super(impl);
    }
}
