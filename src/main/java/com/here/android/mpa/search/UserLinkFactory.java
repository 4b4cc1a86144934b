/*
 * Turns a PlacesLink into a new UserLink, or returns null for a null link.
 */
package com.here.android.mpa.search;

import com.nokia.maps.PlacesLink;
import com.nokia.maps.ResultConverter;

final class UserLinkFactory implements ResultConverter<UserLink, PlacesLink> {
    @Override
    public UserLink convert(PlacesLink link) {
        if (link == null)
            return null;
        return new UserLink(link);
    }
}
