// Plain stand-in for the maps SDK's public transit type: a transit operator.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.OperatorImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Operator extends PlainWrapper {
    static {
        OperatorImpl.setOperatorFactory(Operator::new);
    }

    Operator(OperatorImpl impl) {
        super(impl);
    }

    private OperatorImpl impl() {
        return (OperatorImpl) impl;
    }

    public String getId() { return impl().getId(); }

    public String getName() { return impl().getName(); }

    public String getUrl() { return impl().getUrl(); }

    public String getEmail() { return impl().getEmail(); }

    public CoverageType getCoverageType() { return impl().getCoverageType(); }

    public Collection<Link> getLinks() { return impl().getLinks(); }
}
