// Plain stand-in for the maps SDK's public wrapper of a place category; it registers the project's
// converters with its internal object.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesCategory;

public class Category {
    static {
        PlacesCategory.setAccessors(new CategoryToImpl(), new CategoryFactory());
    }

    PlacesCategory impl;

    Category(PlacesCategory impl) {
        this.impl = impl;
    }
}
