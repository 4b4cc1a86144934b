// Part of the maps-engine stand-in: the details of one place; the place becomes public through
// the converter Place registers.
package com.nokia.maps;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.PlaceRequest;

public class PlacesPlaceRequest extends PlacesBaseRequest<Place> {
    public static final Accessors<PlaceRequest, PlacesPlaceRequest> ACCESSORS = new Accessors<>("com.here.android.mpa.search.PlaceRequest");

    public static void setAccessors(NativeMapper<PlaceRequest, PlacesPlaceRequest> mapper, ResultConverter<PlaceRequest, PlacesPlaceRequest> converter) {
        ACCESSORS.set(mapper, converter);
    }

    private final String placeId;

    PlacesPlaceRequest(String placeId) {
        this.placeId = placeId;
    }

    @Override
    protected Place compute() throws SearchException {
        PlacesPlace place = PlacesPlace.byId(placeId);
        if (place == null) throw new SearchException(ErrorCode.NOT_FOUND);
        return PlacesPlace.ACCESSORS.wrap(place);
    }
}
