/*
 * Maps an Address to its PlacesAddress impl field; a null Address yields null.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesAddress;

final class AddressToImpl implements NativeMapper<Address, PlacesAddress> {
    @Override
    public PlacesAddress get(Address t) {
        return t != null ? t.impl : null;
    }
}
