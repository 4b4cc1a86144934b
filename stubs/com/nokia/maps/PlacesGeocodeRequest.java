// Part of the maps-engine stand-in: geocoding of a free-text address over the places file, near
// the centre within the radius; each location becomes public through the converter GeocodeResult
// registers.
package com.nokia.maps;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.GeocodeResult;

import java.util.ArrayList;
import java.util.List;

public class PlacesGeocodeRequest extends PlacesBaseRequest<List<GeocodeResult>> {
    public static final Accessors<GeocodeResult, PlacesLocation> RESULTS = new Accessors<>("com.here.android.mpa.search.GeocodeResult");

    public static void setAccessors(NativeMapper<GeocodeResult, PlacesLocation> mapper, ResultConverter<GeocodeResult, PlacesLocation> converter) {
        RESULTS.set(mapper, converter);
    }

    private final String text;

    public PlacesGeocodeRequest(String text) {
        this.text = text;
    }

    @Override
    protected List<GeocodeResult> compute() throws SearchException {
        if (text == null || text.trim().isEmpty()) throw new SearchException(ErrorCode.INVALID_PARAMETER);
        List<GeocodeResult> out = new ArrayList<>();
        for (PlacesPlace p : nearby(p -> containsWords(p.getLocation().getAddress().getText(), text)))
            out.add(RESULTS.wrap(p.getLocation()));
        return out;
    }
}
