// Plain stand-in for the maps SDK's public transit type: a walking instruction of a route section.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.ManeuverWrapper;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Maneuver extends PlainWrapper {
    static {
        ManeuverWrapper.setFactory(Maneuver::new);
    }

    Maneuver(ManeuverWrapper impl) {
        super(impl);
    }

    private ManeuverWrapper impl() {
        return (ManeuverWrapper) impl;
    }

    public String getInstruction() { return impl().getInstruction(); }

    public GeoCoordinate getCoordinate() { return impl().getCoordinate(); }

    public int getDistance() { return impl().getDistance(); }
}
