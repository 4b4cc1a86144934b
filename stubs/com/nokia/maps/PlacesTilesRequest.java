// Part of the maps-engine stand-in: a tiles request; its link names the categories ("cat") and
// the tile pairs asked for.
package com.nokia.maps;

import com.here.android.mpa.search.TilesLink;
import com.here.android.mpa.search.TilesRequest;

public class PlacesTilesRequest extends PlacesBaseRequest<TilesLink> {
    public static final Accessors<TilesRequest, PlacesTilesRequest> ACCESSORS = new Accessors<>("com.here.android.mpa.search.TilesRequest");

    public static void setAccessors(NativeMapper<TilesRequest, PlacesTilesRequest> mapper, ResultConverter<TilesRequest, PlacesTilesRequest> converter) {
        ACCESSORS.set(mapper, converter);
    }

    @Override
    protected TilesLink compute() {
        StringBuilder href = new StringBuilder("places/tiles?size=").append(collectionSize);
        for (java.util.Map.Entry<String, String> p : parameters.entrySet()) href.append('&').append(p.getKey()).append('=').append(p.getValue());
        for (int[] pair : pairs) href.append("&tile=").append(pair[0]).append(',').append(pair[1]);
        return PlacesTilesLink.ACCESSORS.wrap(new PlacesTilesLink(href.toString()));
    }
}
