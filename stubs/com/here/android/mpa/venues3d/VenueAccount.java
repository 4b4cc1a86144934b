// Plain stand-in for the maps SDK's public venue account: a wrapper around the engine's
// VenueAccountImpl. Its static block registers the project's converters, as VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.VenueAccountImpl;

public final class VenueAccount {
    static {
        VenueAccountImpl.setFactory(new VenueAccountFactory());
    }

    VenueAccount(VenueAccountImpl impl) {
    }
}
