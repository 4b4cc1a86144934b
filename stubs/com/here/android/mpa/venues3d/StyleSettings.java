// Plain stand-in for the maps SDK's public drawing style of a venue space: a wrapper around the
// engine's StyleSettingsImpl. Its static block registers the project's converters, as VenueHolder
// does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.StyleSettingsImpl;

public final class StyleSettings {
    StyleSettingsImpl impl;

    static {
        StyleSettingsImpl.setAccessors(new StyleSettingsImplGetter(), new StyleSettingsFactory());
    }

    StyleSettings(StyleSettingsImpl impl) {
        this.impl = impl;
    }
}
