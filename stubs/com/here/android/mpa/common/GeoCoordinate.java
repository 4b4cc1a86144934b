// Plain stand-in for the maps SDK's WGS-84 point: latitude, longitude, optional altitude
// (1073741824 = unknown) and great-circle distance in metres.
package com.here.android.mpa.common;

public class GeoCoordinate {
    public static final double UNKNOWN_ALTITUDE = 1073741824.0;
    private static final double EARTH_RADIUS = 6371000.0;

    private final double latitude;
    private final double longitude;
    private final double altitude;

    public GeoCoordinate(double latitude, double longitude) {
        this(latitude, longitude, UNKNOWN_ALTITUDE);
    }

    /**
     * Nothing checks the range here, so out-of-range or NaN values are stored as given and only
     * isValid reports them. The maps SDK's constructor throws IllegalArgumentException for a
     * latitude or longitude outside its range.
     */
    public GeoCoordinate(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public double getAltitude() { return altitude; }

    public boolean isValid() {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }

    public double distanceTo(GeoCoordinate other) {
        double dLat = Math.toRadians(other.latitude - latitude);
        double dLon = Math.toRadians(other.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(other.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoCoordinate)) return false;
        GeoCoordinate c = (GeoCoordinate) o;
        return c.latitude == latitude && c.longitude == longitude && c.altitude == altitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
