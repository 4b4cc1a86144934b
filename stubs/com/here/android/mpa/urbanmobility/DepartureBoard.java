// Plain stand-in for the maps SDK's public transit type: the departures of a stop with their transports, operators and links.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.DepartureBoardWrapper;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class DepartureBoard extends PlainWrapper {
    static {
        DepartureBoardWrapper.setFactory(DepartureBoard::new);
    }

    DepartureBoard(DepartureBoardWrapper impl) {
        super(impl);
    }

    private DepartureBoardWrapper impl() {
        return (DepartureBoardWrapper) impl;
    }

    public List<Departure> getDepartures() { return impl().getDepartures(); }

    public Collection<Transport> getTransports() { return impl().getTransports(); }

    public Collection<Operator> getOperators() { return impl().getOperators(); }

    public Collection<Link> getLinks() { return impl().getLinks(); }
}
