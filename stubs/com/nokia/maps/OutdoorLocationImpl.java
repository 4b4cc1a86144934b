// Plain stand-in for the venue engine's internal object behind the public OutdoorLocation: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.OutdoorLocation;

public class OutdoorLocationImpl implements BaseLocationImpl {
    public static final Accessors<OutdoorLocation, OutdoorLocationImpl> ACCESSORS =
            new Accessors<>(OutdoorLocation.class.getName());

    public static void setMapper(NativeMapper<OutdoorLocation, OutdoorLocationImpl> mapper) {
        ACCESSORS.set(mapper, null);
    }
}
