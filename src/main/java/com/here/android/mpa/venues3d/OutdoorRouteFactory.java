package com.here.android.mpa.venues3d;

import com.nokia.maps.OutdoorRouteImpl;
import com.nokia.maps.ResultConverter;

final class OutdoorRouteFactory
        implements ResultConverter<OutdoorRoute, OutdoorRouteImpl> {
    /**
     * Converts {@link OutdoorRouteImpl} to {@link OutdoorRoute}.
     *
     * @param impl {@link OutdoorRouteImpl}.
     *
     * @return an {@link OutdoorRoute} which is converted from {@link OutdoorRouteImpl}.
     */
    @Override
    public OutdoorRoute convert(OutdoorRouteImpl impl) {
        // A null impl gives a null result rather than a wrapper, so callers must check what comes
        // back.
        return impl != null ? new OutdoorRoute(impl) : null;
    }
}
