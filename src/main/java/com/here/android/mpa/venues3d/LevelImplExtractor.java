/*
 * Returns the impl field of a Level. A null argument throws NullPointerException.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.LevelImpl;
import com.nokia.maps.NativeMapper;

final class LevelImplExtractor implements NativeMapper<Level, LevelImpl> {
    @Override
    public LevelImpl get(Level object) {
        return object.impl;
    }
}
