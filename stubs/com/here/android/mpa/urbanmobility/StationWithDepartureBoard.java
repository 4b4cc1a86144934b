// Plain stand-in for the maps SDK's public transit type: a station with its departure board.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.StationWithDepartureBoardImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class StationWithDepartureBoard extends PlainWrapper {
    static {
        StationWithDepartureBoardImpl.setFactory(StationWithDepartureBoard::new);
    }

    StationWithDepartureBoard(StationWithDepartureBoardImpl impl) {
        super(impl);
    }

    private StationWithDepartureBoardImpl impl() {
        return (StationWithDepartureBoardImpl) impl;
    }

    public Station getStation() { return impl().getStation(); }

    public DepartureBoard getDepartureBoard() { return impl().getDepartureBoard(); }
}
