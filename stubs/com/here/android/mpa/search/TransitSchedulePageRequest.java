// Plain stand-in for the maps SDK's public wrapper of the request for a transit schedule page; it registers the project's
// converters with its internal object.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesTransitSchedulePageRequest;

public class TransitSchedulePageRequest {
    static {
        PlacesTransitSchedulePageRequest.setAccessors(new TransitSchedulePageRequestToImpl(), null);
    }

    PlacesTransitSchedulePageRequest impl;
}
