/*
 * Public wrapper around a VenueHolderImpl. Its static initializer registers the getter and factory
 * that let the impl layer unwrap existing holders and create new ones.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.VenueHolderImpl;
import com.nokia.maps.annotation.Internal;

/**
 * Opaque wrapper around the internal {@link VenueHolderImpl}.
 */
@Internal
public final class VenueHolder {

    VenueHolderImpl impl;

    static {
        // Registration runs when the class is first initialized, before any instance is
        // constructed.
        VenueHolderImpl.setAccessors(
                new VenueHolderImplGetter(),
                new VenueHolderFactory());
    }

    VenueHolder(VenueHolderImpl impl) {
        this.impl = impl;
    }
}
