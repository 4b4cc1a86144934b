/*
 * Gets the PlacesContactDetail from a ContactDetail's impl field, with no null check, so null
 * input throws NullPointerException.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesContactDetail;

final class ContactDetailToImpl implements NativeMapper<ContactDetail, PlacesContactDetail> {
    @Override
    public PlacesContactDetail get(ContactDetail t) {
        return t.impl;
    }
}
