// Plain stand-in for the maps SDK's public location on a venue level: a wrapper around the
// engine's LevelLocationImpl. Its static block registers the project's converters, as VenueHolder
// does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.LevelLocationImpl;

public final class LevelLocation extends BaseLocation {
    LevelLocationImpl impl;

    static {
        LevelLocationImpl.setAccessors(new LevelLocationImplExtractor(), new LevelLocationFactory());
    }

    LevelLocation(LevelLocationImpl impl) {
        super(impl);
        this.impl = impl;
    }
}
