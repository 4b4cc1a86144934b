// Plain stand-in for the maps SDK's public outer area of a venue (its footprint): a wrapper around
// the engine's OuterAreaImpl. Its static block registers the project's converters, as VenueHolder
// does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.OuterAreaImpl;

public final class OuterArea extends SpatialObject {
    OuterAreaImpl outerAreaImpl;

    static {
        OuterAreaImpl.setAccessors(new OuterAreaImplGetter(), new OuterAreaFactory());
    }

    OuterArea(OuterAreaImpl impl) {
        super(impl);
        this.outerAreaImpl = impl;
    }
}
