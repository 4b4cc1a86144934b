// Plain stand-in for the maps SDK's public transit type: a place with its address, features and transports.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.PlaceImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Place extends PlainWrapper {
    static {
        PlaceImpl.setPlaceFactory(Place::new);
    }

    Place(PlaceImpl impl) {
        super(impl);
    }

    private PlaceImpl impl() {
        return (PlaceImpl) impl;
    }

    public String getName() { return impl().getName(); }

    public Address getAddress() { return impl().getAddress(); }

    public FeatureAvailability getCarAvailability() { return impl().getCarAvailability(); }

    public FeatureAvailability getBikeAvailability() { return impl().getBikeAvailability(); }

    public FeatureAvailability getTaxiAvailability() { return impl().getTaxiAvailability(); }

    public int getCapacity() { return impl().getCapacity(); }

    public long getExpiry() { return impl().getExpiry(); }

    public Collection<Transport> getTransports() { return impl().getTransports(); }
}
