// Plain stand-in (the part the venue glue needs) for the maps SDK's map: a Web Mercator view of
// 256-pixel tiles. It is not drawn, so it keeps its first camera: the whole world (zoom 0) centred
// on 0,0, the centre at the view's top-left pixel as the view has no size.
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.GeoCoordinate;

public class Map {
    private static final double TILE_SIZE = 256;

    private final GeoCoordinate center = new GeoCoordinate(0, 0);
    private final double zoomLevel = 0;
    private final int width = 0;
    private final int height = 0;

    public Map() {
    }

    public GeoCoordinate pixelToGeo(PointF point) {
        double worldSize = TILE_SIZE * Math.pow(2, zoomLevel);
        double centerX = (center.getLongitude() + 180) / 360 * worldSize;
        double sinLat = Math.sin(Math.toRadians(center.getLatitude()));
        double centerY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
        double x = centerX + point.x - width / 2.0;
        double y = centerY + point.y - height / 2.0;
        double longitude = x / worldSize * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new GeoCoordinate(latitude, longitude);
    }
}
