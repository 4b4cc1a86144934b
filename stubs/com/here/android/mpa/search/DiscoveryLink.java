// Plain stand-in for the maps SDK's DiscoveryLink: a link kind that registers the project's converter.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesLink;

public class DiscoveryLink extends DiscoveryResult {
    static {
        PlacesLink.setFactory(DiscoveryLink.class, new DiscoveryLinkFactory());
    }

    DiscoveryLink(PlacesLink impl) {
        super(impl);
    }

    @Override
    public ResultType getResultType() { return ResultType.DISCOVERY; }
}
