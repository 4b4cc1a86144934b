package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.StyleSettingsImpl;

/**
 * A getter to return the impl object for the given StyleSettings object.
 *
 */
final class StyleSettingsImplGetter implements NativeMapper<StyleSettings, StyleSettingsImpl> {
    /**
     * A getter used to retrieve private {@link StyleSettingsImpl} from
     * {@link StyleSettings} where {@link StyleSettingsImpl} class is package
     * private.
     *
     * @param obj which is a {@link StyleSettings}.
     *
     * @return to {@link StyleSettingsImpl} object.
     */
    @Override
    public StyleSettingsImpl get(StyleSettings obj) {
        // The impl held by the wrapper is returned as is, not copied. Passing null throws
        // NullPointerException.
        return obj.impl;
    }
}
