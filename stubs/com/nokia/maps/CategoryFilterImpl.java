// Part of the maps-engine stand-in: the internal category filter behind the public CategoryFilter
// (category ids joined by commas), with the registration slot of its mapper and converter.
package com.nokia.maps;

import com.here.android.mpa.search.CategoryFilter;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterImpl {
    public static final Accessors<CategoryFilter, CategoryFilterImpl> ACCESSORS = new Accessors<>("com.here.android.mpa.search.CategoryFilter");

    public static void setAccessors(NativeMapper<CategoryFilter, CategoryFilterImpl> mapper, ResultConverter<CategoryFilter, CategoryFilterImpl> converter) {
        ACCESSORS.set(mapper, converter);
    }

    private final List<String> categories = new ArrayList<>();

    public void add(String category) { categories.add(category); }

    @Override
    public String toString() { return String.join(",", categories); }
}
