/*
 * Wraps a LevelLocationImpl in a new LevelLocation. A null impl gives null rather than a wrapper.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.LevelLocationImpl;
import com.nokia.maps.ResultConverter;

final class LevelLocationFactory implements ResultConverter<LevelLocation, LevelLocationImpl> {
    @Override
    public LevelLocation convert(LevelLocationImpl impl) {
        return (impl != null) ? new LevelLocation(impl) : null;
    }
}
