// Plain stand-in for the maps SDK's public location in a venue space: a wrapper around the
// engine's SpaceLocationImpl. Its static block registers the project's converters, as VenueHolder
// does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.SpaceLocationImpl;

public final class SpaceLocation extends BaseLocation {
    static {
        SpaceLocationImpl.setAccessors(new SpaceLocationImplGetter(), new SpaceLocationFactory());
    }

    SpaceLocation(SpaceLocationImpl impl) {
        super(impl);
    }
}
