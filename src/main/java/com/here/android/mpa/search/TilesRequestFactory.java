/*
 * Wraps a PlacesTilesRequest in a new TilesRequest through the package constructor; null input
 * returns null.
 */
package com.here.android.mpa.search;

import com.nokia.maps.PlacesTilesRequest;
import com.nokia.maps.ResultConverter;

final class TilesRequestFactory implements ResultConverter<TilesRequest, PlacesTilesRequest> {
    @Override
    public TilesRequest convert(PlacesTilesRequest t) {
        return t != null ? new TilesRequest(t) : null;
    }
}
