// Plain stand-in for the venue engine's internal object behind the public VenueSimulatedLocationSource: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.VenueSimulatedLocationSource;

public class VenueSimulatedLocationSourceImpl {
    public static final Accessors<VenueSimulatedLocationSource, VenueSimulatedLocationSourceImpl> ACCESSORS =
            new Accessors<>(VenueSimulatedLocationSource.class.getName());

    public static void setAccessors(NativeMapper<VenueSimulatedLocationSource, VenueSimulatedLocationSourceImpl> mapper,
            ResultConverter<VenueSimulatedLocationSource, VenueSimulatedLocationSourceImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
