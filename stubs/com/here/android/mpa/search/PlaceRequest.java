// Plain stand-in for the maps SDK's place-details request; it registers the project's mapper.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesPlaceRequest;

public class PlaceRequest extends Request<Place> {
    static {
        PlacesPlaceRequest.setAccessors(new PlaceRequestToImpl(), null);
    }

    PlaceRequest(PlacesPlaceRequest impl) {
        super(impl);
    }
}
