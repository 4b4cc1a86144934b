// Plain stand-in for the maps SDK's public wrapper of a contact detail of a place; it registers the project's
// converters with its internal object.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesContactDetail;

public class ContactDetail {
    static {
        PlacesContactDetail.setAccessors(new ContactDetailToImpl(), new ContactDetailFactory());
    }

    PlacesContactDetail impl;

    ContactDetail(PlacesContactDetail impl) {
        this.impl = impl;
    }
}
