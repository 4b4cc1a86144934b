// Plain stand-in for the maps SDK's GenericLink: a link kind that registers the project's converter.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesLink;

public class GenericLink extends Link {
    static {
        PlacesLink.setFactory(GenericLink.class, new GenericLinkFactory());
    }

    GenericLink(PlacesLink impl) {
        super(impl);
    }
}
