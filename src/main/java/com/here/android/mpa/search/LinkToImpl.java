/*
 * Returns the PlacesLink behind any Link; a null Link throws NullPointerException.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesLink;

final class LinkToImpl implements NativeMapper<Link, PlacesLink> {
    @Override
    public PlacesLink get(Link t) {
        return t.impl;
    }
}
