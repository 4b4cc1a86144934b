// Plain stand-in for the maps SDK's ImageMedia: one kind of place media.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesMedia;

public class ImageMedia extends Media {
    ImageMedia(PlacesMedia<?> impl) {
        super(impl);
    }
}
