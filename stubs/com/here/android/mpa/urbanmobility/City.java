// Plain stand-in for the maps SDK's public transit type: the city nearest to a coverage point.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.CityImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class City extends PlainWrapper {
    static {
        CityImpl.setFactory(City::new);
    }

    City(CityImpl impl) {
        super(impl);
    }

    private CityImpl impl() {
        return (CityImpl) impl;
    }

    public String getName() { return impl().getName(); }

    public GeoCoordinate getLocation() { return impl().getLocation(); }

    public int getPopulation() { return impl().getPopulation(); }
}
