// Plain stand-in for the maps SDK's public options of a venue route calculation: a wrapper around
// the engine's VenueRouteOptionsImpl. Its static block registers the project's converters, as
// VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.VenueRouteOptionsImpl;

public final class VenueRouteOptions {
    VenueRouteOptionsImpl impl;

    static {
        VenueRouteOptionsImpl.setAccessors(new VenueRouteOptionsImplGetter(), new VenueRouteOptionsFactory());
    }

    VenueRouteOptions(VenueRouteOptionsImpl impl) {
        this.impl = impl;
    }
}
