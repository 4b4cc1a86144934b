// Plain stand-in for the maps SDK's ViaLink: a link kind that registers the project's converter.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesLink;

public class ViaLink extends Link {
    static {
        PlacesLink.setFactory(ViaLink.class, new ViaLinkFactory());
    }

    ViaLink(PlacesLink impl) {
        super(impl);
    }
}
