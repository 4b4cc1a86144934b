// Plain stand-in for the maps SDK's route-plan internals: the route options of a plan, read as
// transit route options (defaults when the plan has plain options).
package com.nokia.maps;

import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMRouteOptions;

public final class RoutePlanImpl {
    private final RoutePlan plan;

    private RoutePlanImpl(RoutePlan plan) {
        this.plan = plan;
    }

    public static RoutePlanImpl get(RoutePlan plan) {
        return new RoutePlanImpl(plan);
    }

    public RouteOptions getRouteOptions() {
        return plan.getRouteOptions();
    }

    public UMRouteOptions getUMRouteOptions() {
        RouteOptions options = plan.getRouteOptions();
        return options instanceof UMRouteOptions ? (UMRouteOptions) options : new UMRouteOptions();
    }
}
