// Plain stand-in for the maps SDK's place media; it registers the project's media converters.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesMedia;

public class Media {
    static {
        PlacesMedia.setAccessors(new MediaToImpl(), new MediaFactory());
    }

    PlacesMedia<?> impl;

    Media(PlacesMedia<?> impl) {
        this.impl = impl;
    }
}
