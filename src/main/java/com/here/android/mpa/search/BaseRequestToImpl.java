/*
 * Extracts the PlacesBaseRequest stored in any Request's impl field; a null request throws
 * NullPointerException.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesBaseRequest;

final class BaseRequestToImpl implements NativeMapper<Request<?>, PlacesBaseRequest<?>> {
    @Override
    public PlacesBaseRequest<?> get(Request<?> t) {
        return t.impl;
    }
}
