// Plain stand-in for the venue engine's internal object behind the public VenueNavigationManager: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.VenueNavigationManager;

public class VenueNavigationManagerImpl {
    public static final Accessors<VenueNavigationManager, VenueNavigationManagerImpl> ACCESSORS =
            new Accessors<>(VenueNavigationManager.class.getName());

    public static void setAccessors(NativeMapper<VenueNavigationManager, VenueNavigationManagerImpl> mapper,
            ResultConverter<VenueNavigationManager, VenueNavigationManagerImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
