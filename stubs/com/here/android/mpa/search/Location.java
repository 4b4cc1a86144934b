// Plain stand-in for the maps SDK's location of a place; it registers the project's mapper.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.PlacesLocation;

public class Location {
    static {
        PlacesLocation.setAccessors(new LocationToImpl(), null);
    }

    PlacesLocation impl;

    Location(PlacesLocation impl) {
        this.impl = impl;
    }

    public GeoCoordinate getCoordinate() { return impl.getCoordinate(); }

    public Address getAddress() { return new Address(impl.getAddress()); }
}
