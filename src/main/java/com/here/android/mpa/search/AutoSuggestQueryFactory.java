/*
 * Builds an AutoSuggestQuery around a given AutoSuggestImpl; null input gives null rather than a
 * wrapper with nothing inside.
 */
package com.here.android.mpa.search;

import com.nokia.maps.AutoSuggestImpl;
import com.nokia.maps.ResultConverter;

final class AutoSuggestQueryFactory implements ResultConverter<AutoSuggestQuery, AutoSuggestImpl> {
    @Override
    public AutoSuggestQuery convert(AutoSuggestImpl t) {
        if (t == null)
            return null;
        return new AutoSuggestQuery(t);
    }
}
