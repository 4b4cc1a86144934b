/*
 * Wraps a PlacesTransitSchedulePage in a new TransitSchedulePage; a null page gives null rather
 * than a wrapper around nothing.
 */
package com.here.android.mpa.search;

import com.nokia.maps.PlacesTransitSchedulePage;
import com.nokia.maps.ResultConverter;

final class TransitSchedulePageFactory implements
        ResultConverter<TransitSchedulePage, PlacesTransitSchedulePage> {
    @Override
    public TransitSchedulePage convert(PlacesTransitSchedulePage t) {
        return t != null ? new TransitSchedulePage(t) : null;
    }
}
