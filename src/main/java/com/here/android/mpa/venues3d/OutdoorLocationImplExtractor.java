/*
 * Returns an OutdoorLocation's impl cast to OutdoorLocationImpl. A null argument or an impl of
 * another type throws.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.OutdoorLocationImpl;

final class OutdoorLocationImplExtractor implements NativeMapper<OutdoorLocation, OutdoorLocationImpl> {
    @Override
    public OutdoorLocationImpl get(OutdoorLocation object) {
        return (OutdoorLocationImpl)object.impl;
    }
}
