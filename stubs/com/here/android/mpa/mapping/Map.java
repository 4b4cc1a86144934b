// Plain stand-in for the maps SDK's map: a camera (centre, zoom, tilt, orientation, transform
// centre) over a Web-Mercator projection sized by the map view, the objects shown on it, and
// transform listeners told of every camera change. Nothing is drawn.
package com.here.android.mpa.mapping;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class Map {
    public enum Animation { NONE, BOW, LINEAR }

    public interface OnTransformListener {
        void onMapTransformStart();

        void onMapTransformEnd(MapState mapState);
    }

    private static final double METRES_PER_PIXEL_AT_ZOOM_0 = 156543.03392;
    private static final double METRES_PER_DEGREE = 111320.0;

    private GeoCoordinate center = new GeoCoordinate(0, 0);
    private double zoomLevel = 10;
    private float tilt;
    private float orientation;
    private PointF transformCenter;
    private boolean safetySpotsVisible;
    private View view;
    private final List<MapObject> objects = new ArrayList<>();
    private final List<OnTransformListener> transformListeners = new ArrayList<>();

    void setView(View view) { this.view = view; }

    public double getMinZoomLevel() { return 0; }

    public double getMaxZoomLevel() { return 20; }

    public double getZoomLevel() { return zoomLevel; }

    public void setZoomLevel(double zoom) {
        transform(center, zoom, orientation, tilt);
    }

    /**
     * The animation argument is ignored here and the zoom changes at once, unlike the SDK, which
     * animates the change with the given animation.
     */
    public void setZoomLevel(double zoom, Animation animation) {
        setZoomLevel(zoom);
    }

    public float getTilt() { return tilt; }

    public void setTilt(float tilt) {
        transform(center, zoomLevel, orientation, tilt);
    }

    public float getOrientation() { return orientation; }

    /**
     * The animation argument is ignored in this stub, so the map turns at once, whereas the SDK
     * animates the rotation.
     */
    public void setOrientation(float orientation, Animation animation) {
        transform(center, zoomLevel, orientation, tilt);
    }

    public GeoCoordinate getCenter() { return center; }

    /**
     * The animation is ignored and the centre jumps at once, unlike the SDK, which moves the
     * camera with the given animation.
     */
    public void setCenter(GeoCoordinate center, Animation animation) {
        transform(center, zoomLevel, orientation, tilt);
    }

    /** A negative zoom, orientation or tilt keeps the current value. */
    public void setCenter(GeoCoordinate center, Animation animation, double zoom, float orientation, float tilt) {
        transform(center, zoom >= 0 ? zoom : zoomLevel, orientation >= 0 ? orientation : this.orientation,
                tilt >= 0 ? tilt : this.tilt);
    }

    public boolean isSafetySpotsVisible() { return safetySpotsVisible; }

    public void setSafetySpotsVisible(boolean visible) { safetySpotsVisible = visible; }

    public int getWidth() { return size(true); }

    public int getHeight() { return size(false); }

    /** The view's laid-out size; before layout, the size its frame asks for. */
    private int size(boolean width) {
        if (view == null) return 0;
        int measured = width ? view.getWidth() : view.getHeight();
        if (measured > 0) return measured;
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            ViewGroup.LayoutParams params = ((View) v).getLayoutParams();
            int asked = params == null ? 0 : width ? params.width : params.height;
            if (asked > 0) return asked;
            ViewParent parent = ((View) v).getParent();
            if (!(parent instanceof View)) break;
        }
        return 0;
    }

    public PointF getTransformCenter() {
        return transformCenter != null ? new PointF(transformCenter.x, transformCenter.y)
                : new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    public void setTransformCenter(PointF center) {
        transformCenter = center != null ? new PointF(center.x, center.y) : null;
        transform(this.center, zoomLevel, orientation, tilt);
    }

    private double metresPerPixel() {
        return METRES_PER_PIXEL_AT_ZOOM_0 * Math.cos(Math.toRadians(center.getLatitude())) / Math.pow(2, zoomLevel);
    }

    private double metresPerLongitudeDegree() {
        return METRES_PER_DEGREE * Math.max(0.01, Math.cos(Math.toRadians(center.getLatitude())));
    }

    /** The visible area, from the centre, the zoom level and the view size. */
    public GeoBoundingBox getBoundingBox() {
        double mpp = metresPerPixel();
        return new GeoBoundingBox(center, (float) (Math.max(1, getWidth()) * mpp), (float) (Math.max(1, getHeight()) * mpp));
    }

    public void zoomTo(GeoBoundingBox box, Animation animation, float orientation) {
        zoomTo(box, getWidth(), getHeight(), animation, orientation);
    }

    /** Centres on the box and picks the highest zoom at which it fits width x height pixels. */
    public void zoomTo(GeoBoundingBox box, int width, int height, Animation animation, float orientation) {
        GeoCoordinate tl = box.getTopLeft(), br = box.getBottomRight();
        GeoCoordinate boxCenter = new GeoCoordinate((tl.getLatitude() + br.getLatitude()) / 2,
                (tl.getLongitude() + br.getLongitude()) / 2);
        double boxWidth = Math.max(1, tl.distanceTo(new GeoCoordinate(tl.getLatitude(), br.getLongitude())));
        double boxHeight = Math.max(1, tl.distanceTo(new GeoCoordinate(br.getLatitude(), tl.getLongitude())));
        double base = METRES_PER_PIXEL_AT_ZOOM_0 * Math.cos(Math.toRadians(boxCenter.getLatitude()));
        double zoom = Math.min(log2(base * Math.max(1, width) / boxWidth), log2(base * Math.max(1, height) / boxHeight));
        transform(boxCenter, zoom, orientation >= 0 ? orientation : this.orientation, tilt);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    public GeoCoordinate pixelToGeo(PointF point) {
        double mpp = metresPerPixel();
        double dx = (point.x - getWidth() / 2.0) * mpp, dy = (point.y - getHeight() / 2.0) * mpp;
        return new GeoCoordinate(center.getLatitude() - dy / METRES_PER_DEGREE,
                center.getLongitude() + dx / metresPerLongitudeDegree());
    }

    public PointF projectToPixel(GeoCoordinate coordinate) {
        double mpp = metresPerPixel();
        double dx = (coordinate.getLongitude() - center.getLongitude()) * metresPerLongitudeDegree() / mpp;
        double dy = (center.getLatitude() - coordinate.getLatitude()) * METRES_PER_DEGREE / mpp;
        return new PointF((float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy));
    }

    /** False when the object is already on the map. */
    public boolean addMapObject(MapObject object) {
        if (object == null || objects.contains(object)) return false;
        objects.add(object);
        return true;
    }

    public boolean removeMapObject(MapObject object) {
        return objects.remove(object);
    }

    public boolean removeMapObjects(List<MapObject> list) {
        return objects.removeAll(list);
    }

    public List<MapObject> getMapObjects() {
        return new ArrayList<>(objects);
    }

    /** The visible objects within tolerance pixels of the point, topmost first. */
    List<MapObject> objectsAt(PointF point, float tolerance) {
        List<MapObject> hits = new ArrayList<>();
        for (int i = objects.size() - 1; i >= 0; i--) {
            MapObject object = objects.get(i);
            if (object.isVisible() && object.distanceInPixels(this, point) <= tolerance) hits.add(object);
        }
        return hits;
    }

    public void addTransformListener(OnTransformListener listener) {
        if (!transformListeners.contains(listener)) transformListeners.add(listener);
    }

    public void removeTransformListener(OnTransformListener listener) {
        transformListeners.remove(listener);
    }

    /** A null centre keeps the current one. */
    private void transform(GeoCoordinate center, double zoom, float orientation, float tilt) {
        for (OnTransformListener l : new ArrayList<>(transformListeners)) l.onMapTransformStart();
        if (center != null) this.center = center;
        this.zoomLevel = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoom));
        this.orientation = orientation;
        this.tilt = tilt;
        MapState state = new MapState(this.center, zoomLevel, orientation, tilt);
        for (OnTransformListener l : new ArrayList<>(transformListeners)) l.onMapTransformEnd(state);
    }
}
