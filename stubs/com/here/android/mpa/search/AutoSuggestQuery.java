// Plain stand-in for the maps SDK's query suggestion; it registers the project's converter.
package com.here.android.mpa.search;

import com.nokia.maps.AutoSuggestImpl;

public class AutoSuggestQuery extends AutoSuggest {
    static {
        AutoSuggestImpl.setFactory(AutoSuggestQuery.class, new AutoSuggestQueryFactory());
    }

    AutoSuggestQuery(AutoSuggestImpl impl) {
        super(impl);
    }
}
