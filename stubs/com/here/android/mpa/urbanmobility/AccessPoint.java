// Plain stand-in for the maps SDK's public transit type: an entrance of a car park.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.AccessPointImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class AccessPoint extends PlainWrapper {
    static {
        AccessPointImpl.setFactory(AccessPoint::new);
    }

    AccessPoint(AccessPointImpl impl) {
        super(impl);
    }

    private AccessPointImpl impl() {
        return (AccessPointImpl) impl;
    }

    public GeoCoordinate getCoordinate() { return impl().getCoordinate(); }

    public String getTitle() { return impl().getTitle(); }

    public String getDetails() { return impl().getDetails(); }
}
