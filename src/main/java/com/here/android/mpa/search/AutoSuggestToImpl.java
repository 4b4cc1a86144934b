/*
 * Returns an AutoSuggest's m_pimpl field; there is no null check, so a null argument throws
 * NullPointerException.
 */
package com.here.android.mpa.search;

import com.nokia.maps.AutoSuggestImpl;
import com.nokia.maps.NativeMapper;

final class AutoSuggestToImpl implements NativeMapper<AutoSuggest, AutoSuggestImpl> {
    @Override
    public AutoSuggestImpl get(AutoSuggest t) {
        return t.m_pimpl;
    }
}
