// Plain stand-in for the venue engine's internal object behind the public Level: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.Level;

public class LevelImpl {
    public static final Accessors<Level, LevelImpl> ACCESSORS =
            new Accessors<>(Level.class.getName());

    public static void setAccessors(NativeMapper<Level, LevelImpl> mapper,
            ResultConverter<Level, LevelImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
