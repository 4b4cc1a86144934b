// Part of the maps-engine stand-in: a raw places query answering with text, one matching place a
// line ("name|address|lat,lon"), nearest first; the internal object behind StringRequest.
package com.nokia.maps;

import com.here.android.mpa.search.StringRequest;

public class StringRequestImpl extends PlacesBaseRequest<String> {
    public static final Accessors<StringRequest, StringRequestImpl> ACCESSORS = new Accessors<>("com.here.android.mpa.search.StringRequest");

    public static void setAccessors(NativeMapper<StringRequest, StringRequestImpl> mapper, ResultConverter<StringRequest, StringRequestImpl> converter) {
        ACCESSORS.set(mapper, converter);
    }

    private final String query;

    StringRequestImpl(String query) {
        this.query = query;
    }

    @Override
    protected String compute() throws SearchException {
        StringBuilder out = new StringBuilder();
        for (PlacesPlace p : nearby(p -> containsWords(p.getName() + " " + p.getCategory(), query)))
            out.append(p.getName()).append('|').append(p.getLocation().getAddress().getText()).append('|')
                    .append(p.getLocation().getCoordinate()).append('\n');
        return out.toString();
    }
}
