// Plain stand-in for the maps SDK's text auto-suggest request: text, search centre, filters.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.PlacesTextAutoSuggestionRequest;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TextAutoSuggestionRequest extends Request<List<AutoSuggest>> {
    public enum AutoSuggestFilterType { ADDRESS, PLACE, CATEGORY, CHAIN, QUERY }

    public TextAutoSuggestionRequest(String text) {
        super(new PlacesTextAutoSuggestionRequest(text));
    }

    public TextAutoSuggestionRequest setSearchCenter(GeoCoordinate center) {
        impl.setSearchCenter(center);
        return this;
    }

    public TextAutoSuggestionRequest setFilters(EnumSet<AutoSuggestFilterType> filters) {
        Set<String> names = new HashSet<>();
        for (AutoSuggestFilterType f : filters) names.add(f.name());
        ((PlacesTextAutoSuggestionRequest) impl).setFilters(names);
        return this;
    }
}
