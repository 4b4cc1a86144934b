// Plain stand-in for the maps SDK's auto-suggest result; it registers the project's mapper.
package com.here.android.mpa.search;

import com.nokia.maps.AutoSuggestImpl;

public class AutoSuggest {
    public enum Type { PLACE, SEARCH, QUERY, UNKNOWN }

    static {
        AutoSuggestImpl.setAccessors(new AutoSuggestToImpl());
    }

    AutoSuggestImpl m_pimpl;

    AutoSuggest(AutoSuggestImpl impl) {
        m_pimpl = impl;
    }

    public String getTitle() { return m_pimpl.getTitle(); }

    public String getHighlightedTitle() { return m_pimpl.getHighlightedTitle(); }

    public Type getType() { return Type.valueOf(m_pimpl.getKind().name()); }
}
