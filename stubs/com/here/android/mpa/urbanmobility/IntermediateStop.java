// Plain stand-in for the maps SDK's public transit type: a stop passed on a route section.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.IntermediateStopWrapper;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class IntermediateStop extends PlainWrapper {
    static {
        IntermediateStopWrapper.setFactory(IntermediateStop::new);
    }

    IntermediateStop(IntermediateStopWrapper impl) {
        super(impl);
    }

    private IntermediateStopWrapper impl() {
        return (IntermediateStopWrapper) impl;
    }

    public String getName() { return impl().getName(); }

    public GeoCoordinate getCoordinate() { return impl().getCoordinate(); }

    public Date getTime() { return impl().getTime(); }
}
