// Plain stand-in for the maps SDK's public transit type: the provider of an alert.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.ProviderImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Provider extends PlainWrapper {
    static {
        ProviderImpl.setProviderFactory(Provider::new);
    }

    Provider(ProviderImpl impl) {
        super(impl);
    }

    private ProviderImpl impl() {
        return (ProviderImpl) impl;
    }

    public String getName() { return impl().getName(); }
}
