/*
 * Returns a LevelLocation's impl cast to LevelLocationImpl. The cast throws ClassCastException if
 * impl holds another type.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.LevelLocationImpl;
import com.nokia.maps.NativeMapper;

final class LevelLocationImplExtractor implements NativeMapper<LevelLocation, LevelLocationImpl> {
    @Override
    public LevelLocationImpl get(LevelLocation object) {
        return (LevelLocationImpl)object.impl;
    }
}
