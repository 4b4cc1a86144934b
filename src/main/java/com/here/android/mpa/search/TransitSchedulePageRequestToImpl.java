/*
 * Returns the PlacesTransitSchedulePageRequest from a TransitSchedulePageRequest's impl field;
 * null input is not checked and throws NullPointerException.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesTransitSchedulePageRequest;

final class TransitSchedulePageRequestToImpl implements
        NativeMapper<TransitSchedulePageRequest, PlacesTransitSchedulePageRequest> {
    @Override
    public PlacesTransitSchedulePageRequest get(TransitSchedulePageRequest t) {
        return t.impl;
    }
}
