/*
 * Wraps a PlacesCategory in a new Category, with null input mapping to a null result.
 */
package com.here.android.mpa.search;

import com.nokia.maps.PlacesCategory;
import com.nokia.maps.ResultConverter;

final class CategoryFactory implements ResultConverter<Category, PlacesCategory> {
    @Override
    public Category convert(PlacesCategory t) {
        return t != null ? new Category(t) : null;
    }
}
