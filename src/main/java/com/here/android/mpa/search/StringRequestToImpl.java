/*
 * Hands a StringRequest's impl field to native code as a StringRequestImpl, by a plain cast.
 */
package com.here.android.mpa.search;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.StringRequestImpl;

final class StringRequestToImpl implements NativeMapper<StringRequest, StringRequestImpl> {
    @Override
    public StringRequestImpl get(StringRequest t) {
        return (StringRequestImpl) t.impl;
    }
}
