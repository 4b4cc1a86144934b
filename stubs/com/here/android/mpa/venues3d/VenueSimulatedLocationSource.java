// Plain stand-in for the maps SDK's public simulated position source inside venues: a wrapper
// around the engine's VenueSimulatedLocationSourceImpl. Its static block registers the project's
// converters, as VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.VenueSimulatedLocationSourceImpl;

public final class VenueSimulatedLocationSource {
    VenueSimulatedLocationSourceImpl impl;

    static {
        VenueSimulatedLocationSourceImpl.setAccessors(new VenueSimulatedLocationSourceImplGetter(), new VenueSimulatedLocationSourceFactory());
    }

    VenueSimulatedLocationSource(VenueSimulatedLocationSourceImpl impl) {
        this.impl = impl;
    }
}
