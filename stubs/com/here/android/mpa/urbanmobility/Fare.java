// Plain stand-in for the maps SDK's public transit type: the fare of a route section.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.FareWrapper;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Fare extends PlainWrapper {
    static {
        FareWrapper.setFactory(Fare::new);
    }

    Fare(FareWrapper impl) {
        super(impl);
    }

    private FareWrapper impl() {
        return (FareWrapper) impl;
    }

    public String getName() { return impl().getName(); }

    public double getPrice() { return impl().getPrice(); }

    public String getCurrency() { return impl().getCurrency(); }
}
