// Plain stand-in for the maps SDK's public transit type: the branding of an alert.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.BrandingWrapper;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Branding extends PlainWrapper {
    static {
        BrandingWrapper.setConverter(Branding::new);
    }

    Branding(BrandingWrapper impl) {
        super(impl);
    }

    private BrandingWrapper impl() {
        return (BrandingWrapper) impl;
    }

    public String getName() { return impl().getName(); }

    public String getImageUrl() { return impl().getImageUrl(); }

    public String getText() { return impl().getText(); }

    public String getUrl() { return impl().getUrl(); }

    public Date getValidUntil() { return impl().getValidUntil(); }
}
