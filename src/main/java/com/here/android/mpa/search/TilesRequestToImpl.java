/*
 * Casts a TilesRequest's impl field to PlacesTilesRequest; a null request throws
 * NullPointerException.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesTilesRequest;

final class TilesRequestToImpl implements NativeMapper<TilesRequest, PlacesTilesRequest> {

    @Override
    public PlacesTilesRequest get(TilesRequest t) {
        return (PlacesTilesRequest) t.impl;
    }
}
