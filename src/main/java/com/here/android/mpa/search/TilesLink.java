package com.here.android.mpa.search;

import com.nokia.maps.PlacesTilesLink;

/**
 * The Link that links to the tile source.
 */

public class TilesLink {

    static {
        // Registers the tiles-link mapper and factory with PlacesTilesLink when this class is
        // initialized.
        PlacesTilesLink.setAccessors(new TilesLinkToImpl(), new TilesLinkFactory());
    }

    /**
     * The wrapped implementation that TilesLinkToImpl returns.
     */
    PlacesTilesLink link;

    TilesLink(PlacesTilesLink link) {
        this.link = link;
    }
}
