// Plain stand-in for the venue engine's internal object behind the public OuterArea: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.OuterArea;

public class OuterAreaImpl extends SpatialObjectImpl {
    public static final Accessors<OuterArea, OuterAreaImpl> ACCESSORS =
            new Accessors<>(OuterArea.class.getName());

    public static void setAccessors(NativeMapper<OuterArea, OuterAreaImpl> mapper,
            ResultConverter<OuterArea, OuterAreaImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
