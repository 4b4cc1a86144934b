// Plain stand-in for the maps SDK's public area of a venue (a region inside a level): a wrapper
// around the engine's AreaImpl. Its static block registers the project's converters, as
// VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.AreaImpl;

public final class Area extends SpatialObject {
    AreaImpl areaImpl;

    static {
        AreaImpl.setAccessors(new AreaImplGetter(), new AreaFactory());
    }

    Area(AreaImpl impl) {
        super(impl);
        this.areaImpl = impl;
    }
}
