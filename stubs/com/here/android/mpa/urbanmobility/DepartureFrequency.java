// Plain stand-in for the maps SDK's public transit type: how often a frequent departure runs (-1 = unknown).
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.DepartureFrequencyWrapper;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class DepartureFrequency extends PlainWrapper {
    static {
        DepartureFrequencyWrapper.setFactory(DepartureFrequency::new);
    }

    DepartureFrequency(DepartureFrequencyWrapper impl) {
        super(impl);
    }

    private DepartureFrequencyWrapper impl() {
        return (DepartureFrequencyWrapper) impl;
    }

    public int getStartTime() { return impl().getStartTime(); }

    public int getEndTime() { return impl().getEndTime(); }

    public int getInterval() { return impl().getInterval(); }

    public int getCount() { return impl().getCount(); }
}
