// Plain stand-in for the maps SDK's address; it registers the project's mapper.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesAddress;

public class Address {
    static {
        PlacesAddress.setAccessors(new AddressToImpl(), null);
    }

    PlacesAddress impl;

    Address(PlacesAddress impl) {
        this.impl = impl;
    }

    public String getText() { return impl.getText(); }
}
