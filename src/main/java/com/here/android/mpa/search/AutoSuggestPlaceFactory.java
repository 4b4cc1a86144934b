/*
 * Wraps an AutoSuggestImpl in a new AutoSuggestPlace, returning null for null input so that no
 * empty wrapper is built.
 */
package com.here.android.mpa.search;

import com.nokia.maps.AutoSuggestImpl;
import com.nokia.maps.ResultConverter;

final class AutoSuggestPlaceFactory implements ResultConverter<AutoSuggestPlace, AutoSuggestImpl> {
    @Override
    public AutoSuggestPlace convert(AutoSuggestImpl t) {
        if (t == null)
            return null;
        return new AutoSuggestPlace(t);
    }
}
