// Plain stand-in for the maps SDK's item of a discovery page.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesLink;

public abstract class DiscoveryResult extends Link {
    public enum ResultType { PLACE, DISCOVERY, UNKNOWN }

    DiscoveryResult(PlacesLink impl) {
        super(impl);
    }

    public abstract ResultType getResultType();
}
