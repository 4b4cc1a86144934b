// Plain stand-in for the maps SDK's public venue (a building with levels and spaces): a wrapper
// around the engine's VenueImpl. Its static block registers the project's converters, as
// VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.VenueImpl;

public final class Venue {
    VenueImpl impl;

    static {
        VenueImpl.setAccessors(new VenueImplGetter(), new VenueFactory());
    }

    Venue(VenueImpl impl) {
        this.impl = impl;
    }
}
