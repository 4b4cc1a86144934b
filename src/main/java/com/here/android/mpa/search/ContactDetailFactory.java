/*
 * Wraps a PlacesContactDetail in a new ContactDetail; a null detail returns null instead of a
 * wrapper.
 */
package com.here.android.mpa.search;

import com.nokia.maps.PlacesContactDetail;
import com.nokia.maps.ResultConverter;

final class ContactDetailFactory implements ResultConverter<ContactDetail, PlacesContactDetail> {
    @Override
    public ContactDetail convert(PlacesContactDetail t) {
        return t != null ? new ContactDetail(t) : null;
    }
}
