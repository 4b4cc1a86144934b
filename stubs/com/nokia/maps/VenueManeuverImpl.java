// Plain stand-in for the venue engine's internal object behind the public VenueManeuver: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.VenueManeuver;

public class VenueManeuverImpl {
    public static final Accessors<VenueManeuver, VenueManeuverImpl> ACCESSORS =
            new Accessors<>(VenueManeuver.class.getName());

    public static void setAccessors(NativeMapper<VenueManeuver, VenueManeuverImpl> mapper,
            ResultConverter<VenueManeuver, VenueManeuverImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
