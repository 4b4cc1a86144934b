// Part of the maps-engine stand-in: the internal address behind the public Address.
package com.nokia.maps;

import com.here.android.mpa.search.Address;

public class PlacesAddress {
    public static final Accessors<Address, PlacesAddress> ACCESSORS = new Accessors<>("com.here.android.mpa.search.Address");

    public static void setAccessors(NativeMapper<Address, PlacesAddress> mapper, ResultConverter<Address, PlacesAddress> converter) {
        ACCESSORS.set(mapper, converter);
    }

    private final String text;

    PlacesAddress(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
