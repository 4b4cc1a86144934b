// Plain stand-in for the maps SDK's gesture handling: taps on the map view reach the listeners,
// highest priority first, with the map objects under the finger.
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.ViewObject;

import java.util.ArrayList;
import java.util.List;

public class MapGesture {
    /**
     * This stub's listener has only tap and object-selection callbacks. The SDK's interface also
     * has callbacks for pan, pinch zoom, rotate, tilt, long press and double tap.
     */
    public interface OnGestureListener {
        boolean onTapEvent(PointF point);

        boolean onMapObjectsSelected(List<ViewObject> objects);

        class OnGestureListenerAdapter implements OnGestureListener {
            @Override
            public boolean onTapEvent(PointF point) { return false; }

            @Override
            public boolean onMapObjectsSelected(List<ViewObject> objects) { return false; }
        }
    }

    private static final float TAP_TOLERANCE = 24f;

    private static class Entry {
        final OnGestureListener listener;
        final int priority;
        final boolean deliverMapObjects;

        Entry(OnGestureListener listener, int priority, boolean deliverMapObjects) {
            this.listener = listener;
            this.priority = priority;
            this.deliverMapObjects = deliverMapObjects;
        }
    }

    private final Map map;
    private final List<Entry> entries = new ArrayList<>();
    private boolean enabled = true;

    MapGesture(Map map) {
        this.map = map;
    }

    public void setAllGesturesEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isAllGesturesEnabled() { return enabled; }

    public void addOnGestureListener(OnGestureListener listener, int priority, boolean deliverMapObjects) {
        removeOnGestureListener(listener);
        int i = 0;
        while (i < entries.size() && entries.get(i).priority >= priority) i++;
        entries.add(i, new Entry(listener, priority, deliverMapObjects));
    }

    public void removeOnGestureListener(OnGestureListener listener) {
        entries.removeIf(e -> e.listener == listener);
    }

    /** A tap at a point of the map view; a listener returning true consumes it. */
    void tap(PointF point) {
        if (!enabled) return;
        List<ViewObject> hits = new ArrayList<>(map.objectsAt(point, TAP_TOLERANCE));
        for (Entry e : new ArrayList<>(entries)) {
            if (e.listener.onTapEvent(point)) return;
            if (e.deliverMapObjects && !hits.isEmpty() && e.listener.onMapObjectsSelected(hits)) return;
        }
    }
}
