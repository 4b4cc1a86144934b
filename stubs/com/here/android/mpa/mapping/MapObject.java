// Plain stand-in for the maps SDK's map object: something shown on the map, visible or not.
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.ViewObject;

public abstract class MapObject extends ViewObject {
    public enum Type { UNKNOWN, MARKER, POLYGON, POLYLINE, ROUTE, SCREEN_MARKER, CONTAINER }

    private boolean visible = true;

    public abstract Type getType();

    public boolean isVisible() { return visible; }

    public MapObject setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /** How far, in pixels of the given map, the object lies from the point. */
    abstract double distanceInPixels(Map map, PointF point);
}
