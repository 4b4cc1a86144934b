// Plain stand-in for the maps SDK's public wrapper of a page of transit departures; it registers the project's
// converters with its internal object.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesTransitSchedulePage;

public class TransitSchedulePage {
    static {
        PlacesTransitSchedulePage.setAccessors(null, new TransitSchedulePageFactory());
    }

    PlacesTransitSchedulePage impl;

    TransitSchedulePage(PlacesTransitSchedulePage impl) {
        this.impl = impl;
    }
}
