// Plain stand-in for the maps SDK's public location outside venues: a wrapper around the engine's
// OutdoorLocationImpl. Its static block registers the project's converters, as VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.OutdoorLocationImpl;

public final class OutdoorLocation extends BaseLocation {
    OutdoorLocationImpl impl;

    static {
        OutdoorLocationImpl.setMapper(new OutdoorLocationImplExtractor());
    }

    OutdoorLocation(OutdoorLocationImpl impl) {
        super(impl);
        this.impl = impl;
    }
}
