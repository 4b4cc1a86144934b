// Plain stand-in for the maps SDK's public wrapper of a transit destination; it registers the project's
// converters with its internal object.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesTransitDestination;

public class TransitDestination {
    static {
        PlacesTransitDestination.setAccessors(new TransitDestinationToImpl(), null);
    }

    PlacesTransitDestination impl;
}
