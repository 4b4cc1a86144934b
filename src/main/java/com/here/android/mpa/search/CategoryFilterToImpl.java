/*
 * Reads the CategoryFilterImpl out of a CategoryFilter's impl field; a null filter throws
 * NullPointerException here.
 */
package com.here.android.mpa.search;

import com.nokia.maps.CategoryFilterImpl;
import com.nokia.maps.NativeMapper;

final class CategoryFilterToImpl implements NativeMapper<CategoryFilter, CategoryFilterImpl> {
    @Override
    public CategoryFilterImpl get(CategoryFilter t) {
        return t.impl;
    }
}
