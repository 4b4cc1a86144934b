// Plain stand-in for the maps SDK's public transit type: a service alert.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.AlertWrapper;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Alert extends PlainWrapper {
    static {
        AlertWrapper.setConverter(Alert::new);
    }

    Alert(AlertWrapper impl) {
        super(impl);
    }

    private AlertWrapper impl() {
        return (AlertWrapper) impl;
    }

    public String getTitle() { return impl().getTitle(); }

    public String getDescription() { return impl().getDescription(); }

    public Provider getProvider() { return impl().getProvider(); }

    public Collection<Transport> getTransports() { return impl().getTransports(); }

    public Date getStartDate() { return impl().getStartDate(); }

    public Date getEndDate() { return impl().getEndDate(); }

    public Link getLink() { return impl().getLink(); }

    public Branding getBranding() { return impl().getBranding(); }
}
