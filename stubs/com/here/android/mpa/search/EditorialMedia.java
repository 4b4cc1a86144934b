// Plain stand-in for the maps SDK's EditorialMedia: one kind of place media.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesMedia;

public class EditorialMedia extends Media {
    EditorialMedia(PlacesMedia<?> impl) {
        super(impl);
    }
}
