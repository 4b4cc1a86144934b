// Plain stand-in for the maps SDK's request of a media page; it registers the project's mapper.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesMediaPageRequest;

public class MediaCollectionPageRequest<T extends Media> {
    static {
        PlacesMediaPageRequest.setAccessors(new MediaCollectionPageRequestToImpl());
    }

    PlacesMediaPageRequest<?> impl;
}
