// Plain stand-in for the maps SDK's category filter; it registers the project's converters. Its
// text is the "cat" parameter of a tiles request.
package com.here.android.mpa.search;

import com.nokia.maps.CategoryFilterImpl;

public class CategoryFilter {
    static {
        CategoryFilterImpl.setAccessors(new CategoryFilterToImpl(), new CategoryFilterFactory());
    }

    CategoryFilterImpl impl;

    CategoryFilter(CategoryFilterImpl impl) {
        this.impl = impl;
    }

    @Override
    public String toString() {
        return impl.toString();
    }
}
