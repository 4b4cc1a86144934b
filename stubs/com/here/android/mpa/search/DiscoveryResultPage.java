// Plain stand-in for the maps SDK's page of discovery results; its items become public through the
// converters the link kinds register.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesDiscoveryPage;
import com.nokia.maps.PlacesLink;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryResultPage {
    static {
        PlacesDiscoveryPage.setAccessors(page -> page.impl, DiscoveryResultPage::new);
    }

    PlacesDiscoveryPage impl;

    DiscoveryResultPage(PlacesDiscoveryPage impl) {
        this.impl = impl;
    }

    public List<DiscoveryResult> getItems() {
        List<DiscoveryResult> items = new ArrayList<>();
        for (PlacesLink link : impl.getLinks()) items.add(PlacesLink.wrap(PlaceLink.class, link));
        return items;
    }
}
