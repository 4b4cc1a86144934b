/*
 * Wraps a StringRequestImpl in a new StringRequest through the package-private constructor; null
 * input returns null.
 */
package com.here.android.mpa.search;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.StringRequestImpl;

final class StringRequestFactory implements ResultConverter<StringRequest, StringRequestImpl> {
    @Override
    public StringRequest convert(StringRequestImpl t) {
        return t != null ? new StringRequest(t) : null;
    }
}
