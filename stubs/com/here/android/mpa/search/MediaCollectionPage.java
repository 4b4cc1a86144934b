// Plain stand-in for the maps SDK's page of place media; it registers the project's converters.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesMediaCollectionPage;

public class MediaCollectionPage<T extends Media> {
    static {
        PlacesMediaCollectionPage.setAccessors(new MediaCollectionPageToImpl(), new MediaCollectionPageFactory());
    }

    PlacesMediaCollectionPage<?> impl;

    MediaCollectionPage(PlacesMediaCollectionPage<?> impl) {
        this.impl = impl;
    }
}
