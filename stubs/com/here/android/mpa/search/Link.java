// Plain stand-in for the maps SDK's base link of a search result; it registers the project's mapper.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesLink;

public class Link {
    static {
        PlacesLink.setAccessors(new LinkToImpl());
    }

    PlacesLink impl;

    Link(PlacesLink impl) {
        this.impl = impl;
    }

    public String getTitle() { return impl.getTitle(); }
}
