// Plain stand-in for the venue engine's internal object behind the public VenueRouteOptions: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.VenueRouteOptions;

public class VenueRouteOptionsImpl {
    public static final Accessors<VenueRouteOptions, VenueRouteOptionsImpl> ACCESSORS =
            new Accessors<>(VenueRouteOptions.class.getName());

    public static void setAccessors(NativeMapper<VenueRouteOptions, VenueRouteOptionsImpl> mapper,
            ResultConverter<VenueRouteOptions, VenueRouteOptionsImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
