/*
 * Wraps a PlacesLink as a ViaLink; a null link returns null.
 */
package com.here.android.mpa.search;

import com.nokia.maps.PlacesLink;
import com.nokia.maps.ResultConverter;

final class ViaLinkFactory implements ResultConverter<ViaLink, PlacesLink> {
    @Override
    public ViaLink convert(PlacesLink link) {
        if (link == null)
            return null;
        return new ViaLink(link);
    }
}
