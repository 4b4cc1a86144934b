// Plain stand-in for the maps SDK's public transit type: an address, with the parking details of a car park.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.AddressImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Address extends PlainWrapper {
    static {
        AddressImpl.setFactory(Address::new);
    }

    Address(AddressImpl impl) {
        super(impl);
    }

    private AddressImpl impl() {
        return (AddressImpl) impl;
    }

    public GeoCoordinate getCoordinate() { return impl().getCoordinate(); }

    public String getName() { return impl().getName(); }

    public String getStreet() { return impl().getStreet(); }

    public String getHouseNumber() { return impl().getHouseNumber(); }

    public String getPostalCode() { return impl().getPostalCode(); }

    public String getCity() { return impl().getCity(); }

    public String getDistrict() { return impl().getDistrict(); }

    public String getState() { return impl().getState(); }

    public String getCountry() { return impl().getCountry(); }

    public String getCountryCode() { return impl().getCountryCode(); }

    public String getOpeningHours() { return impl().getOpeningHours(); }

    public Integer getSpaces() { return impl().getSpaces(); }

    public String getParkingId() { return impl().getParkingId(); }

    public Boolean getPNumber() { return impl().getPNumber(); }
}
