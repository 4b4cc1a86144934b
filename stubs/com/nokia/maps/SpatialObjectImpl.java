// Plain stand-in for the venue engine's internal object behind the public SpatialObject (the common
// part of areas and spaces): it holds only the mapper that the public class registers, through
// which the engine finds the internal object of a public one.
package com.nokia.maps;

import com.here.android.mpa.venues3d.SpatialObject;

public class SpatialObjectImpl {
    public static final Accessors<SpatialObject, SpatialObjectImpl> ACCESSORS =
            new Accessors<>(SpatialObject.class.getName());

    public static void setMapper(NativeMapper<SpatialObject, SpatialObjectImpl> mapper) {
        ACCESSORS.set(mapper, null);
    }
}
