// Plain stand-in for the maps SDK's public content (name, category) of a venue space: a wrapper
// around the engine's ContentImpl. Its static block registers the project's converters, as
// VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.ContentImpl;

public final class Content {
    ContentImpl impl;

    static {
        ContentImpl.setAccessors(new ContentImplExtractor(), new ContentFactory());
    }

    Content(ContentImpl impl) {
        this.impl = impl;
    }
}
