/*
 * Wraps a LevelImpl in a new Level. A null impl is returned as null.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.LevelImpl;
import com.nokia.maps.ResultConverter;

final class LevelFactory implements ResultConverter<Level, LevelImpl> {
    @Override
    public Level convert(LevelImpl impl) {
        return (impl != null) ? new Level(impl) : null;
    }
}
