// Plain stand-in for the maps SDK's public transit type: another departure of a frequent line.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.AlternativeDepartureWrapper;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class AlternativeDeparture extends PlainWrapper {
    static {
        AlternativeDepartureWrapper.setConverter(AlternativeDeparture::new);
    }

    AlternativeDeparture(AlternativeDepartureWrapper impl) {
        super(impl);
    }

    private AlternativeDepartureWrapper impl() {
        return (AlternativeDepartureWrapper) impl;
    }

    public Date getDepartureTime() { return impl().getDepartureTime(); }

    public Transport getTransport() { return impl().getTransport(); }

    public RealTimeInfo getRealTimeInfo() { return impl().getRealTimeInfo(); }
}
