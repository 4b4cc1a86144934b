// Part of the maps-engine stand-in: the internal object behind the public TransitSchedulePageRequest of the search
// API, with the registration slot of its mapper and converter.
package com.nokia.maps;

import com.here.android.mpa.search.TransitSchedulePageRequest;

public class PlacesTransitSchedulePageRequest {
    public static final Accessors<TransitSchedulePageRequest, PlacesTransitSchedulePageRequest> ACCESSORS = new Accessors<>("com.here.android.mpa.search.TransitSchedulePageRequest");

    public static void setAccessors(NativeMapper<TransitSchedulePageRequest, PlacesTransitSchedulePageRequest> mapper, ResultConverter<TransitSchedulePageRequest, PlacesTransitSchedulePageRequest> converter) {
        ACCESSORS.set(mapper, converter);
    }
}
