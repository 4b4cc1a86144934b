// Plain stand-in for the venue engine's internal object behind the public VenueRoute: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.VenueRoute;

public class VenueRouteImpl {
    public static final Accessors<VenueRoute, VenueRouteImpl> ACCESSORS =
            new Accessors<>(VenueRoute.class.getName());

    public static void setAccessors(NativeMapper<VenueRoute, VenueRouteImpl> mapper,
            ResultConverter<VenueRoute, VenueRouteImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
