// Plain stand-in for the venue engine's internal object behind the public StyleSettings: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.StyleSettings;

public class StyleSettingsImpl {
    public static final Accessors<StyleSettings, StyleSettingsImpl> ACCESSORS =
            new Accessors<>(StyleSettings.class.getName());

    public static void setAccessors(NativeMapper<StyleSettings, StyleSettingsImpl> mapper,
            ResultConverter<StyleSettings, StyleSettingsImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
