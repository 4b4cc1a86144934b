// Plain stand-in for the maps SDK's public spatial object, the common part of a venue's areas and
// spaces: a wrapper around the engine's SpatialObjectImpl. Its static block registers the
// project's mapper, as VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.SpatialObjectImpl;

public class SpatialObject {
    SpatialObjectImpl spatialObjectImpl;

    static {
        SpatialObjectImpl.setMapper(new SpatialObjectImplGetter());
    }

    SpatialObject(SpatialObjectImpl impl) {
        spatialObjectImpl = impl;
    }
}
