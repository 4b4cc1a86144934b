/*
 * Returns the PlacesMedia inside a Media, or null when the Media is null.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesMedia;

final class MediaToImpl implements NativeMapper<Media, PlacesMedia<?>> {
    @Override
    public PlacesMedia<?> get(Media t) {
        return (t != null) ? t.impl : null;
    }
}
