/*
 * Returns the impl field of a Content. A null argument throws NullPointerException.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ContentImpl;
import com.nokia.maps.NativeMapper;

final class ContentImplExtractor implements NativeMapper<Content, ContentImpl> {
    @Override
    public ContentImpl get(Content object) {
        return object.impl;
    }
}
