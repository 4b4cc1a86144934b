// Plain stand-in for the maps SDK's public transit type: an arrival (time, platform, station, real-time info).
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.ArrivalWrapper;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Arrival extends PlainWrapper {
    static {
        ArrivalWrapper.setArrivalFactory(Arrival::new);
    }

    Arrival(ArrivalWrapper impl) {
        super(impl);
    }

    private ArrivalWrapper impl() {
        return (ArrivalWrapper) impl;
    }

    public Date getTime() { return impl().getTime(); }

    public String getPlatform() { return impl().getPlatform(); }

    public Station getStation() { return impl().getStation(); }

    public RealTimeInfo getRealTimeInfo() { return impl().getRealTimeInfo(); }
}
