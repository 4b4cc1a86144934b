// Plain stand-in for the venue engine's internal object behind the public VenueHolder: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.VenueHolder;

public class VenueHolderImpl {
    public static final Accessors<VenueHolder, VenueHolderImpl> ACCESSORS =
            new Accessors<>(VenueHolder.class.getName());

    public static void setAccessors(NativeMapper<VenueHolder, VenueHolderImpl> mapper,
            ResultConverter<VenueHolder, VenueHolderImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
