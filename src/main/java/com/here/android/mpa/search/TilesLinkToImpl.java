/*
 * Returns the link field of a TilesLink; a null TilesLink throws NullPointerException.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesTilesLink;

final class TilesLinkToImpl implements NativeMapper<TilesLink, PlacesTilesLink> {

    @Override
    public PlacesTilesLink get(TilesLink t) {
        return t.link;
    }
}
