// Plain stand-in for the maps SDK's SupplierLink: a link kind that registers the project's converter.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesLink;

public class SupplierLink extends Link {
    static {
        PlacesLink.setFactory(SupplierLink.class, new SupplierLinkFactory());
    }

    SupplierLink(PlacesLink impl) {
        super(impl);
    }
}
