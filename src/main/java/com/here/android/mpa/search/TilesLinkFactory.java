/*
 * Wraps a PlacesTilesLink in a new TilesLink; TilesLink registers this factory with
 * PlacesTilesLink when it loads.
 */
package com.here.android.mpa.search;

import com.nokia.maps.PlacesTilesLink;
import com.nokia.maps.ResultConverter;

final class TilesLinkFactory implements ResultConverter<TilesLink, PlacesTilesLink> {
    @Override
    public TilesLink convert(PlacesTilesLink t) {
        if (t == null)
            return null;
        return new TilesLink(t);
    }
}
