// Plain stand-in for the maps SDK's route on the map: a route's geometry drawn as primary or
// secondary.
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.routing.Route;

import java.util.List;

public class MapRoute extends MapObject {
    public enum RenderType { PRIMARY, SECONDARY, USER_DEFINED }

    private Route route;
    private RenderType renderType = RenderType.PRIMARY;

    public MapRoute(Route route) {
        this.route = route;
    }

    @Override
    public Type getType() { return Type.ROUTE; }

    public Route getRoute() { return route; }

    public MapRoute setRoute(Route route) {
        this.route = route;
        return this;
    }

    public RenderType getRenderType() { return renderType; }

    public MapRoute setRenderType(RenderType renderType) {
        this.renderType = renderType;
        return this;
    }

    @Override
    double distanceInPixels(Map map, PointF point) {
        List<GeoCoordinate> geometry = route.getRouteGeometry();
        double best = Double.MAX_VALUE;
        PointF a = map.projectToPixel(geometry.get(0));
        for (int i = 1; i < geometry.size(); i++) {
            PointF b = map.projectToPixel(geometry.get(i));
            double dx = b.x - a.x, dy = b.y - a.y, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((point.x - a.x) * dx + (point.y - a.y) * dy) / len));
            best = Math.min(best, Math.hypot(a.x + t * dx - point.x, a.y + t * dy - point.y));
            a = b;
        }
        return best;
    }
}
