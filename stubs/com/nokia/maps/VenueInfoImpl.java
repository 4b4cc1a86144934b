// Plain stand-in for the venue engine's internal object behind the public VenueInfo: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.VenueInfo;

public class VenueInfoImpl {
    public static final Accessors<VenueInfo, VenueInfoImpl> ACCESSORS =
            new Accessors<>(VenueInfo.class.getName());

    public static void setAccessors(NativeMapper<VenueInfo, VenueInfoImpl> mapper,
            ResultConverter<VenueInfo, VenueInfoImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
