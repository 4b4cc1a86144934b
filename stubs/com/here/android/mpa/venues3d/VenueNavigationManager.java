// Plain stand-in for the maps SDK's public navigation manager inside venues: a wrapper around the
// engine's VenueNavigationManagerImpl. Its static block registers the project's converters, as
// VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.VenueNavigationManagerImpl;

public final class VenueNavigationManager {
    VenueNavigationManagerImpl impl;

    static {
        VenueNavigationManagerImpl.setAccessors(new VenueNavigationManagerImplGetter(), new VenueNavigationManagerFactory());
    }

    VenueNavigationManager(VenueNavigationManagerImpl impl) {
        this.impl = impl;
    }
}
