/*
 * Returns the PlacesTransitDestination held by a TransitDestination, or null when the destination
 * itself is null.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesTransitDestination;

final class TransitDestinationToImpl implements NativeMapper<TransitDestination, PlacesTransitDestination> {
    @Override
    public PlacesTransitDestination get(TransitDestination t) {
        return (t != null) ? t.impl : null;
    }
}
