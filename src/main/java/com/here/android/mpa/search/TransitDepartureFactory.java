/*
 * Wraps a PlacesTransitDeparture in a new TransitDeparture, returning null for null input so that
 * no empty wrapper appears.
 */
package com.here.android.mpa.search;

import com.nokia.maps.PlacesTransitDeparture;
import com.nokia.maps.ResultConverter;

final class TransitDepartureFactory implements ResultConverter<TransitDeparture, PlacesTransitDeparture> {
    @Override
    public TransitDeparture convert(PlacesTransitDeparture t) {
        return t != null ? new TransitDeparture(t) : null;
    }
}
