// Plain stand-in for the maps SDK's public transit type: real-time information of a departure or arrival.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.RealTimeInfoImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class RealTimeInfo extends PlainWrapper {
    static {
        RealTimeInfoImpl.setRealTimeFactory(RealTimeInfo::new);
    }

    RealTimeInfo(RealTimeInfoImpl impl) {
        super(impl);
    }

    private RealTimeInfoImpl impl() {
        return (RealTimeInfoImpl) impl;
    }

    public enum RealTimeStatus { OK, CANCELLED, ADDITIONAL, REDIRECTED, REPLACED }

    public Date getScheduledTime() { return impl().getScheduledTime(); }

    public Date getEstimatedTime() { return impl().getEstimatedTime(); }

    public String getMessage() { return impl().getMessage(); }

    public RealTimeStatus getStatus() { return impl().getStatus(); }
}
