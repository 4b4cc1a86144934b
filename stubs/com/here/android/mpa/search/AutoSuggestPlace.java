// Plain stand-in for the maps SDK's place suggestion; it registers the project's converter.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.AutoSuggestImpl;

public class AutoSuggestPlace extends AutoSuggest {
    static {
        AutoSuggestImpl.setFactory(AutoSuggestPlace.class, new AutoSuggestPlaceFactory());
    }

    AutoSuggestPlace(AutoSuggestImpl impl) {
        super(impl);
    }

    public String getVicinity() { return m_pimpl.getVicinity(); }

    public GeoCoordinate getPosition() { return m_pimpl.getPosition(); }
}
