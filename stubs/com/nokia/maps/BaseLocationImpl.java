// Plain stand-in for the venue engine's internal location (the common type of level, space and
// outdoor locations): it holds only the converters that the public BaseLocation registers. It is
// an interface so that each kind of location keeps a converter slot of its own.
package com.nokia.maps;

import com.here.android.mpa.venues3d.BaseLocation;

public interface BaseLocationImpl {
    Accessors<BaseLocation, BaseLocationImpl> ACCESSORS =
            new Accessors<>(BaseLocation.class.getName());

    static void setAccessors(NativeMapper<BaseLocation, BaseLocationImpl> mapper,
            ResultConverter<BaseLocation, BaseLocationImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
