// Plain stand-in for the venue engine's internal object behind the public Content: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.Content;

public class ContentImpl {
    public static final Accessors<Content, ContentImpl> ACCESSORS =
            new Accessors<>(Content.class.getName());

    public static void setAccessors(NativeMapper<Content, ContentImpl> mapper,
            ResultConverter<Content, ContentImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
