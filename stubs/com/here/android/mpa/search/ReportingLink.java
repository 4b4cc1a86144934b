// Plain stand-in for the maps SDK's ReportingLink: a link kind that registers the project's converter.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesLink;

public class ReportingLink extends Link {
    static {
        PlacesLink.setFactory(ReportingLink.class, new ReportingLinkFactory());
    }

    ReportingLink(PlacesLink impl) {
        super(impl);
    }
}
