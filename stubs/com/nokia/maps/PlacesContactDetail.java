// Part of the maps-engine stand-in: the internal object behind the public ContactDetail of the search
// API, with the registration slot of its mapper and converter.
package com.nokia.maps;

import com.here.android.mpa.search.ContactDetail;

public class PlacesContactDetail {
    public static final Accessors<ContactDetail, PlacesContactDetail> ACCESSORS = new Accessors<>("com.here.android.mpa.search.ContactDetail");

    public static void setAccessors(NativeMapper<ContactDetail, PlacesContactDetail> mapper, ResultConverter<ContactDetail, PlacesContactDetail> converter) {
        ACCESSORS.set(mapper, converter);
    }
}
