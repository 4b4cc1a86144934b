/*
 * Turns an AutoSuggestImpl into a new AutoSuggestSearch wrapper, and returns null when given null
 * so that no wrapper is made.
 */
package com.here.android.mpa.search;

import com.nokia.maps.AutoSuggestImpl;
import com.nokia.maps.ResultConverter;

final class AutoSuggestSearchFactory implements ResultConverter<AutoSuggestSearch, AutoSuggestImpl> {
    @Override
    public AutoSuggestSearch convert(AutoSuggestImpl t) {
        if (t == null)
            return null;
        return new AutoSuggestSearch(t);
    }
}
