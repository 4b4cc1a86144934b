/*
 * Copies a service access-point record into a coordinate, a title and details text, and turns
 * instances into the public AccessPoint type through a static converter set by setFactory.
 * Equality and hashing use all three fields.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.AccessPoint;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import mobility.client.urban.service.api.model.AccessPointData;
import mobility.client.urban.service.api.model.Coordinate;

public class AccessPointImpl {

    /**
     * Must be installed through setFactory before wrap is called with a non-null argument.
     */
    private static ResultConverter<AccessPoint, AccessPointImpl> factory;
    private GeoCoordinate coordinate;
    private String details;
    private String title;

    protected AccessPointImpl(AccessPointData accessPoint) {
        Coordinate coordinate = accessPoint.position;
        this.coordinate = new GeoCoordinate(coordinate.latitude, coordinate.longitude);
        // Absent values become empty strings, and equals and hashCode call methods on title and
        // details without null checks.
        this.title = accessPoint.title.orElse("");
        this.details = accessPoint.details.orElse("");
    }

    static {
        ClassRegistry.register(AccessPoint.class);
    }


    public GeoCoordinate getCoordinate() {
        return coordinate;
    }


    public String getDetails() {
        return details;
    }


    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so an instance of a subclass equals only itself.
        if (o == null || AccessPointImpl.class != o.getClass()) return false;

        AccessPointImpl that = (AccessPointImpl) o;

        if (!coordinate.equals(that.coordinate)) return false;
        if (!title.equals(that.title)) return false;
        return details.equals(that.details);

    }

    @Override
    public int hashCode() {
        int result = coordinate.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + details.hashCode();
        return result;
    }

    /**
     * Returns null for null input instead of calling the converter.
     */
    static AccessPoint wrap(AccessPointImpl accessPoint) {
        return accessPoint != null ? factory.convert(accessPoint) : null;
    }

    public static void setFactory(ResultConverter<AccessPoint, AccessPointImpl> factory) {
        AccessPointImpl.factory = factory;
    }

}
