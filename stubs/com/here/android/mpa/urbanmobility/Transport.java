// Plain stand-in for the maps SDK's public transit type: a line: name, kind, direction, colour and operator.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.TransportImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Transport extends PlainWrapper {
    static {
        TransportImpl.setFactory(Transport::new);
    }

    Transport(TransportImpl impl) {
        super(impl);
    }

    private TransportImpl impl() {
        return (TransportImpl) impl;
    }

    public String getName() { return impl().getName(); }

    public TransportType getTransportType() { return impl().getTransportType(); }

    public String getDirection() { return impl().getDirection(); }

    public String getColor() { return impl().getColor(); }

    public String getOperatorId() { return impl().getOperatorId(); }
}
