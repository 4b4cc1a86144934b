/*
 * Wraps a ContentImpl in a new Content. A null impl is returned as null.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ContentImpl;
import com.nokia.maps.ResultConverter;

final class ContentFactory implements ResultConverter<Content, ContentImpl> {
    @Override
    public Content convert(ContentImpl impl) {
        return (impl != null) ? new Content(impl) : null;
    }
}
