// Plain stand-in for the maps SDK's public location, the common type of route points in and
// outside venues: a wrapper around the engine's BaseLocationImpl. Its static block registers the
// project's converters, as VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.BaseLocationImpl;

public class BaseLocation {
    BaseLocationImpl baseLocationImpl;

    static {
        BaseLocationImpl.setAccessors(new BaseLocationImplGetter(), new BaseLocationFactory());
    }

    BaseLocation(BaseLocationImpl impl) {
        baseLocationImpl = impl;
    }
}
