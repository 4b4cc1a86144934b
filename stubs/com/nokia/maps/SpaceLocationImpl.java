// Plain stand-in for the venue engine's internal object behind the public SpaceLocation: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.SpaceLocation;

public class SpaceLocationImpl implements BaseLocationImpl {
    public static final Accessors<SpaceLocation, SpaceLocationImpl> ACCESSORS =
            new Accessors<>(SpaceLocation.class.getName());

    public static void setAccessors(NativeMapper<SpaceLocation, SpaceLocationImpl> mapper,
            ResultConverter<SpaceLocation, SpaceLocationImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
