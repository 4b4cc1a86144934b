// Plain stand-in for the venue engine's internal object behind the public LinkingRoute: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.LinkingRoute;

public class LinkingRouteImpl {
    public static final Accessors<LinkingRoute, LinkingRouteImpl> ACCESSORS =
            new Accessors<>(LinkingRoute.class.getName());

    public static void setAccessors(NativeMapper<LinkingRoute, LinkingRouteImpl> mapper,
            ResultConverter<LinkingRoute, LinkingRouteImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
