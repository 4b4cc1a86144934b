// Plain stand-in for the maps SDK's public controller of one venue on the map: a wrapper around
// the engine's VenueControllerImpl. Its static block registers the project's converters, as
// VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.VenueControllerImpl;

public final class VenueController {
    VenueControllerImpl impl;

    static {
        VenueControllerImpl.setAccessors(new VenueControllerImplGetter(), new VenueControllerFactory());
    }

    VenueController(VenueControllerImpl impl) {
        this.impl = impl;
    }

    public Venue getVenue() {
        return impl.getVenue();
    }
}
