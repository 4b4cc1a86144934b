// Plain stand-in for the maps SDK's UserLink: a link kind that registers the project's converter.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesLink;

public class UserLink extends Link {
    static {
        PlacesLink.setFactory(UserLink.class, new UserLinkFactory());
    }

    UserLink(PlacesLink impl) {
        super(impl);
    }
}
