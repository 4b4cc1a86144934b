// Plain stand-in for the maps SDK's public navigation manager for routes that mix indoor and
// outdoor parts: a wrapper around the engine's CombinedNavigationManagerImpl. Its static block
// registers the project's converters, as VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.CombinedNavigationManagerImpl;

public final class CombinedNavigationManager {
    CombinedNavigationManagerImpl impl;

    static {
        CombinedNavigationManagerImpl.setAccessors(new CombinedNavigationManagerImplExtractor(), new CombinedNavigationManagerFactory());
    }

    CombinedNavigationManager(CombinedNavigationManagerImpl impl) {
        this.impl = impl;
    }
}
