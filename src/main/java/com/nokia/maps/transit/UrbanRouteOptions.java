package com.nokia.maps.transit;

import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.urbanmobility.I;

/**
 * The route options of a transit calculation together with its option; the options themselves
 * are handed back unchanged.
 */
final class UrbanRouteOptions {
    private final RouteOptions options;
    private I option;

    private UrbanRouteOptions(RouteOptions options) {
        this.options = options;
    }

    static UrbanRouteOptions from(RouteOptions options) {
        return new UrbanRouteOptions(options);
    }

    void setOption(I option) {
        this.option = option;
    }

    static RouteOptions toRouteOptions(UrbanRouteOptions options) {
        return options.options;
    }
}
