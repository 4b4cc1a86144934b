// Plain stand-in for the maps SDK's public wrapper of a transit departure of a place; it registers the project's
// converters with its internal object.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesTransitDeparture;

public class TransitDeparture {
    static {
        PlacesTransitDeparture.setAccessors(new TransitDepartureToImpl(), new TransitDepartureFactory());
    }

    PlacesTransitDeparture impl;

    TransitDeparture(PlacesTransitDeparture impl) {
        this.impl = impl;
    }
}
