/*
 * Creates a CategoryFilter around a CategoryFilterImpl, or returns null when that impl is null.
 */
package com.here.android.mpa.search;

import com.nokia.maps.CategoryFilterImpl;
import com.nokia.maps.ResultConverter;

final class CategoryFilterFactory implements ResultConverter<CategoryFilter, CategoryFilterImpl> {
    @Override
    public CategoryFilter convert(CategoryFilterImpl t) {
        return t != null ? new CategoryFilter(t) : null;
    }
}
