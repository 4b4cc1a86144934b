// Plain stand-in for the maps SDK's public space of a venue (a shop, a room): a wrapper around the
// engine's SpaceImpl. Its static block registers the project's converters, as VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.SpaceImpl;

public final class Space extends SpatialObject {
    SpaceImpl spaceImpl;

    static {
        SpaceImpl.setAccessors(new SpaceImplGetter(), new SpaceFactory());
    }

    Space(SpaceImpl impl) {
        super(impl);
        this.spaceImpl = impl;
    }
}
