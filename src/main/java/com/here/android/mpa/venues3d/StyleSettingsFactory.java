package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.StyleSettingsImpl;

/**
 * A factory class to create {@link StyleSettings} from
 * {@link StyleSettingsImpl}.
 *
 */
final class StyleSettingsFactory implements ResultConverter<StyleSettings, StyleSettingsImpl> {
    /**
     * Converts {@link StyleSettingsImpl} to {@link StyleSettings}.
     *
     * @param impl {@link StyleSettingsImpl} which needs to be converted
     * to {@link StyleSettings}.
     *
     * @return an {@link StyleSettings} what is converted from
     * {@link StyleSettingsImpl}.
     */
    @Override public StyleSettings convert(StyleSettingsImpl impl) {
        // A null impl gives a null result. Every other call wraps the impl in a new StyleSettings
        // instance.
        return impl != null ? new StyleSettings(impl) : null;
    }
}
