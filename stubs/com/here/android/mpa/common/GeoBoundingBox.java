// Plain stand-in for the maps SDK's bounding box: built from a centre and a size in metres,
// expandable in place.
package com.here.android.mpa.common;

public class GeoBoundingBox {
    private static final double METRES_PER_DEGREE = 111320.0;

    private GeoCoordinate center;
    private double width;
    private double height;

    public GeoBoundingBox(GeoCoordinate center, float width, float height) {
        this.center = center;
        this.width = width;
        this.height = height;
    }

    public GeoBoundingBox(GeoCoordinate topLeft, GeoCoordinate bottomRight) {
        this(new GeoCoordinate((topLeft.getLatitude() + bottomRight.getLatitude()) / 2,
                (topLeft.getLongitude() + bottomRight.getLongitude()) / 2), 0, 0);
        height = (topLeft.getLatitude() - bottomRight.getLatitude()) * METRES_PER_DEGREE;
        width = (bottomRight.getLongitude() - topLeft.getLongitude()) * metresPerLongitudeDegree();
    }

    private double metresPerLongitudeDegree() {
        return METRES_PER_DEGREE * Math.max(0.01, Math.cos(Math.toRadians(center.getLatitude())));
    }

    public GeoCoordinate getCenter() { return center; }

    public GeoCoordinate getTopLeft() {
        return new GeoCoordinate(center.getLatitude() + height / 2 / METRES_PER_DEGREE,
                center.getLongitude() - width / 2 / metresPerLongitudeDegree());
    }

    public GeoCoordinate getBottomRight() {
        return new GeoCoordinate(center.getLatitude() - height / 2 / METRES_PER_DEGREE,
                center.getLongitude() + width / 2 / metresPerLongitudeDegree());
    }

    public boolean contains(GeoCoordinate point) {
        GeoCoordinate tl = getTopLeft(), br = getBottomRight();
        return point.getLatitude() <= tl.getLatitude() && point.getLatitude() >= br.getLatitude()
                && point.getLongitude() >= tl.getLongitude() && point.getLongitude() <= br.getLongitude();
    }

    public void expand(float width, float height) {
        this.width += width;
        this.height += height;
    }
}
