// Plain stand-in for the maps SDK's search suggestion; it registers the project's converter.
package com.here.android.mpa.search;

import com.nokia.maps.AutoSuggestImpl;

public class AutoSuggestSearch extends AutoSuggest {
    static {
        AutoSuggestImpl.setFactory(AutoSuggestSearch.class, new AutoSuggestSearchFactory());
    }

    AutoSuggestSearch(AutoSuggestImpl impl) {
        super(impl);
    }
}
