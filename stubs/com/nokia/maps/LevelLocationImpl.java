// Plain stand-in for the venue engine's internal object behind the public LevelLocation: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.LevelLocation;

public class LevelLocationImpl implements BaseLocationImpl {
    public static final Accessors<LevelLocation, LevelLocationImpl> ACCESSORS =
            new Accessors<>(LevelLocation.class.getName());

    public static void setAccessors(NativeMapper<LevelLocation, LevelLocationImpl> mapper,
            ResultConverter<LevelLocation, LevelLocationImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
