// Plain stand-in for the maps SDK's public short description of a venue: a wrapper around the
// engine's VenueInfoImpl. Its static block registers the project's converters, as VenueHolder
// does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.VenueInfoImpl;

public final class VenueInfo {
    VenueInfoImpl impl;

    static {
        VenueInfoImpl.setAccessors(new VenueInfoImplGetter(), new VenueInfoFactory());
    }

    VenueInfo(VenueInfoImpl impl) {
        this.impl = impl;
    }
}
