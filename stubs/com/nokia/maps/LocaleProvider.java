// Plain stand-in for the maps SDK's locale source: the device's default locale.
package com.nokia.maps;

import java.util.Locale;

public final class LocaleProvider {
    private LocaleProvider() {
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
