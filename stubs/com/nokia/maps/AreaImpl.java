// Plain stand-in for the venue engine's internal object behind the public Area: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.Area;

public class AreaImpl extends SpatialObjectImpl {
    public static final Accessors<Area, AreaImpl> ACCESSORS =
            new Accessors<>(Area.class.getName());

    public static void setAccessors(NativeMapper<Area, AreaImpl> mapper,
            ResultConverter<Area, AreaImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
