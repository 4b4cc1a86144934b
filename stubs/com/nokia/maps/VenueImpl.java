// Plain stand-in for the venue engine's internal object behind the public Venue: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.Venue;

public class VenueImpl {
    public static final Accessors<Venue, VenueImpl> ACCESSORS =
            new Accessors<>(Venue.class.getName());

    public static void setAccessors(NativeMapper<Venue, VenueImpl> mapper,
            ResultConverter<Venue, VenueImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
