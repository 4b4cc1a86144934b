// Part of the maps-engine stand-in: one page of a category search (links to the places found),
// the internal object behind the public DiscoveryResultPage.
package com.nokia.maps;

import com.here.android.mpa.search.DiscoveryResultPage;

import java.util.ArrayList;
import java.util.List;

public class PlacesDiscoveryPage {
    public static final Accessors<DiscoveryResultPage, PlacesDiscoveryPage> ACCESSORS =
            new Accessors<>("com.here.android.mpa.search.DiscoveryResultPage");

    public static void setAccessors(NativeMapper<DiscoveryResultPage, PlacesDiscoveryPage> mapper,
                                    ResultConverter<DiscoveryResultPage, PlacesDiscoveryPage> converter) {
        ACCESSORS.set(mapper, converter);
    }

    private final List<PlacesLink> links;

    PlacesDiscoveryPage(List<PlacesLink> links) {
        this.links = links;
    }

    public List<PlacesLink> getLinks() { return new ArrayList<>(links); }
}
