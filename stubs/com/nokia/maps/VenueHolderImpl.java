// Plain stand-in for the venue engine's internal object behind the public VenueHolder: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.VenueHolder;

public class VenueHolderImpl {
    public static final WrapperAccessors<VenueHolder, VenueHolderImpl> ACCESSORS =
            new WrapperAccessors<>(VenueHolder.class);

    public static void setAccessors(NativeMapper<VenueHolder, VenueHolderImpl> mapper,
            ResultConverter<VenueHolder, VenueHolderImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
