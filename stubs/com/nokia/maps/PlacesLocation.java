// Part of the maps-engine stand-in: the internal location (coordinate and address) behind the
// public Location.
package com.nokia.maps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Location;

public class PlacesLocation {
    public static final Accessors<Location, PlacesLocation> ACCESSORS = new Accessors<>("com.here.android.mpa.search.Location");

    public static void setAccessors(NativeMapper<Location, PlacesLocation> mapper, ResultConverter<Location, PlacesLocation> converter) {
        ACCESSORS.set(mapper, converter);
    }

    private final GeoCoordinate coordinate;
    private final PlacesAddress address;

    PlacesLocation(GeoCoordinate coordinate, PlacesAddress address) {
        this.coordinate = coordinate;
        this.address = address;
    }

    public GeoCoordinate getCoordinate() { return coordinate; }

    public PlacesAddress getAddress() { return address; }
}
