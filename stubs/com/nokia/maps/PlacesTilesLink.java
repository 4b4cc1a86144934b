// Part of the maps-engine stand-in: the internal tile link behind the public TilesLink (the tile
// address a tiles request produced), with the registration slot of its mapper and converter.
package com.nokia.maps;

import com.here.android.mpa.search.TilesLink;

public class PlacesTilesLink {
    public static final Accessors<TilesLink, PlacesTilesLink> ACCESSORS = new Accessors<>("com.here.android.mpa.search.TilesLink");

    public static void setAccessors(NativeMapper<TilesLink, PlacesTilesLink> mapper, ResultConverter<TilesLink, PlacesTilesLink> converter) {
        ACCESSORS.set(mapper, converter);
    }

    private final String href;

    PlacesTilesLink(String href) {
        this.href = href;
    }

    public String getHref() { return href; }
}
