// Part of the maps-engine stand-in: text auto-suggest over the places file. Places whose name or
// address hold every word of the text become PLACE suggestions (title with the words in <b> tags
// in the highlighted title, vicinity with a <br/> before the town); a category holding the text
// becomes a QUERY suggestion. Each becomes public through its registered converter.
package com.nokia.maps;

import com.here.android.mpa.search.AutoSuggest;
import com.here.android.mpa.search.AutoSuggestPlace;
import com.here.android.mpa.search.AutoSuggestQuery;
import com.here.android.mpa.search.ErrorCode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PlacesTextAutoSuggestionRequest extends PlacesBaseRequest<List<AutoSuggest>> {
    private final String text;
    private boolean places = true;
    private boolean queries = true;

    public PlacesTextAutoSuggestionRequest(String text) {
        this.text = text;
        radius = 50000;
    }

    /** Filter names as the public request's AutoSuggestFilterType gives them. */
    public void setFilters(Set<String> filters) {
        places = filters.contains("PLACE") || filters.contains("ADDRESS");
        queries = filters.contains("QUERY") || filters.contains("CATEGORY");
    }

    @Override
    protected List<AutoSuggest> compute() throws SearchException {
        if (text == null || text.trim().isEmpty()) throw new SearchException(ErrorCode.INVALID_PARAMETER);
        List<AutoSuggest> out = new ArrayList<>();
        Set<String> categories = new LinkedHashSet<>();
        for (PlacesPlace p : PlacesPlace.all())
            if (containsWords(p.getCategory().replace('-', ' '), text)) categories.add(p.getCategory().replace('-', ' '));
        if (queries)
            for (String c : categories)
                out.add(AutoSuggestImpl.wrap(AutoSuggestQuery.class, new AutoSuggestImpl(AutoSuggestImpl.Kind.QUERY, c, "<b>" + c + "</b>", "", null)));
        if (places) {
            for (PlacesPlace p : nearby(p -> containsWords(p.getName() + " " + p.getLocation().getAddress().getText(), text))) {
                String address = p.getLocation().getAddress().getText();
                int comma = address.lastIndexOf(", ");
                String vicinity = comma < 0 ? address : address.substring(0, comma) + "<br/>" + address.substring(comma + 2);
                out.add(AutoSuggestImpl.wrap(AutoSuggestPlace.class, new AutoSuggestImpl(AutoSuggestImpl.Kind.PLACE,
                        p.getName(), highlight(p.getName()), vicinity, p.getLocation().getCoordinate())));
            }
        }
        return out.size() > collectionSize ? new ArrayList<>(out.subList(0, collectionSize)) : out;
    }

    private String highlight(String name) {
        String result = name;
        for (String word : text.trim().split("\\s+")) {
            int i = result.toLowerCase().indexOf(word.toLowerCase());
            if (i >= 0) result = result.substring(0, i) + "<b>" + result.substring(i, i + word.length()) + "</b>" + result.substring(i + word.length());
        }
        return result;
    }
}
