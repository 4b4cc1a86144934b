// Plain stand-in for the maps SDK's marker: an image at a coordinate with an anchor point.
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;

public class MapMarker extends MapObject {
    private GeoCoordinate coordinate;
    private Image icon;
    private PointF anchorPoint;

    public MapMarker(GeoCoordinate coordinate, Image icon) {
        this.coordinate = coordinate;
        this.icon = icon;
    }

    @Override
    public Type getType() { return Type.MARKER; }

    public GeoCoordinate getCoordinate() { return coordinate; }

    public MapMarker setCoordinate(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
        return this;
    }

    public Image getIcon() { return icon; }

    public PointF getAnchorPoint() { return anchorPoint; }

    public MapMarker setAnchorPoint(PointF anchorPoint) {
        this.anchorPoint = anchorPoint;
        return this;
    }

    @Override
    double distanceInPixels(Map map, PointF point) {
        PointF p = map.projectToPixel(coordinate);
        return Math.hypot(p.x - point.x, p.y - point.y);
    }
}
