// Part of the maps-engine stand-in: search by category (or by name) near the centre within the
// radius, nearest first; the page becomes public through the converter DiscoveryResultPage
// registers.
package com.nokia.maps;

import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;

import java.util.ArrayList;
import java.util.List;

public class PlacesDiscoveryRequest extends PlacesBaseRequest<DiscoveryResultPage> {
    private final String query;

    public PlacesDiscoveryRequest(String query) {
        this.query = query;
    }

    @Override
    protected DiscoveryResultPage compute() throws SearchException {
        if (query == null || query.trim().isEmpty()) throw new SearchException(ErrorCode.INVALID_PARAMETER);
        List<PlacesLink> links = new ArrayList<>();
        for (PlacesPlace p : nearby(p -> p.getCategory().equalsIgnoreCase(query.trim()) || containsWords(p.getName(), query)))
            links.add(new PlacesLink(p, distanceFromCenter(p)));
        return PlacesDiscoveryPage.ACCESSORS.wrap(new PlacesDiscoveryPage(links));
    }
}
