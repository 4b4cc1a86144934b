/*
 * Wraps a route result whose identity is the NativeRoute it holds: wrappers built from a
 * NativeRoute compare, hash and give a UMRoute through it, while those built from a RouteResult
 * carry none. Conversion to UMRouteResult goes through a static converter that setConverter must
 * install first.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.UMRoute;
import com.here.android.mpa.routing.UMRouteResult;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.RouteResultBase;
import com.nokia.maps.ResultConverter;

public class RouteResultImpl extends RouteResultBase {
    private final NativeRoute nativeRoute;
    private static ResultConverter<UMRouteResult, RouteResultImpl> converter;

    static {
        ClassRegistry.register(UMRouteResult.class);
    }

    public RouteResultImpl(RouteResult result) {
        super(result);
        this.nativeRoute = null;
    }

    public static void setConverter(ResultConverter<UMRouteResult, RouteResultImpl> converter) {
        RouteResultImpl.converter = converter;
    }

    /**
     * Two wrappers without a NativeRoute are equal, whatever RouteResult each was built from.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RouteResultImpl)) {
            return false;
        } else {
            RouteResultImpl that = (RouteResultImpl)other;
            if (this.nativeRoute != null) {
                return this.nativeRoute.equals(that.nativeRoute);
            } else {
                return that.nativeRoute == null;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = 0; // equals looks only at nativeRoute
        // Since result starts at 0, this equals the NativeRoute's hash, or 0 when there is none,
        // which keeps it consistent with equals.
        result = 31 * result + (this.nativeRoute != null ? this.nativeRoute.hashCode() : 0);
        return result;
    }

    public UMRoute getRoute() {
        return this.nativeRoute != null ? NativeRoute.toUMRoute(this.nativeRoute) : null;
    }

    /**
     * Returns null when no converter is set or when conversion throws; the exception is only
     * printed.
     */
    public static UMRouteResult toUMRouteResult(RouteResultImpl route) {
        try {
            if (converter != null) {
                return converter.convert(route);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    RouteResultImpl(NativeRoute route) {
        this.nativeRoute = route;
        this.setRouteImpl(this.nativeRoute);
    }
}
