/*
 * Wraps a BaseLocationImpl in a new BaseLocation. A null impl is returned as null rather than
 * wrapped.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.BaseLocationImpl;
import com.nokia.maps.ResultConverter;

final class BaseLocationFactory implements ResultConverter<BaseLocation, BaseLocationImpl> {
    @Override
    public BaseLocation convert(BaseLocationImpl impl) {
        return (impl != null) ? new BaseLocation(impl) : null;
    }
}
