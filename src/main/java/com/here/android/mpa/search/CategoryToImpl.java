/*
 * Returns the PlacesCategory held by a Category; nothing checks for null, so passing null throws
 * NullPointerException.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.PlacesCategory;

final class CategoryToImpl implements NativeMapper<Category, PlacesCategory> {
    @Override
    public PlacesCategory get(Category t) {
        return t.impl;
    }
}
