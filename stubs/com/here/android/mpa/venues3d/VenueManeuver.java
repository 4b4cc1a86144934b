// Plain stand-in for the maps SDK's public maneuver of a venue route: a wrapper around the
// engine's VenueManeuverImpl. Its static block registers the project's converters, as VenueHolder
// does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.VenueManeuverImpl;

public final class VenueManeuver {
    VenueManeuverImpl impl;

    static {
        VenueManeuverImpl.setAccessors(new VenueManeuverImplGetter(), new VenueManeuverFactory());
    }

    VenueManeuver(VenueManeuverImpl impl) {
        this.impl = impl;
    }
}
