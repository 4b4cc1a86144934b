// Plain stand-in for the maps SDK's public floor of a venue: a wrapper around the engine's
// LevelImpl. Its static block registers the project's converters, as VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.LevelImpl;

public final class Level {
    LevelImpl impl;

    static {
        LevelImpl.setAccessors(new LevelImplExtractor(), new LevelFactory());
    }

    Level(LevelImpl impl) {
        this.impl = impl;
    }
}
