// Plain stand-in for the venue engine's internal object behind the public OutdoorRoute: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.OutdoorRoute;

public class OutdoorRouteImpl {
    public static final Accessors<OutdoorRoute, OutdoorRouteImpl> ACCESSORS =
            new Accessors<>(OutdoorRoute.class.getName());

    public static void setAccessors(NativeMapper<OutdoorRoute, OutdoorRouteImpl> mapper,
            ResultConverter<OutdoorRoute, OutdoorRouteImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
