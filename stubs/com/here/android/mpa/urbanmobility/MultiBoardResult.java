// Plain stand-in for the maps SDK's public transit type: the departure boards of several stations.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.MultiBoardResultImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class MultiBoardResult extends PlainWrapper {
    static {
        MultiBoardResultImpl.setResultFactory(MultiBoardResult::new);
    }

    MultiBoardResult(MultiBoardResultImpl impl) {
        super(impl);
    }

    private MultiBoardResultImpl impl() {
        return (MultiBoardResultImpl) impl;
    }

    public Collection<StationWithDepartureBoard> getStations() { return impl().getStations(); }

    public Collection<Transport> getTransports() { return impl().getTransports(); }
}
