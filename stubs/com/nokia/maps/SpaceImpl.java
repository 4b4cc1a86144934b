// Plain stand-in for the venue engine's internal object behind the public Space: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.Space;

public class SpaceImpl extends SpatialObjectImpl {
    public static final Accessors<Space, SpaceImpl> ACCESSORS =
            new Accessors<>(Space.class.getName());

    public static void setAccessors(NativeMapper<Space, SpaceImpl> mapper,
            ResultConverter<Space, SpaceImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
