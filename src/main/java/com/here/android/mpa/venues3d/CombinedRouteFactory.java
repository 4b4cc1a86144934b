/*
 * Wraps a CombinedRouteImpl in a new CombinedRoute. A null impl gives a null result instead of a
 * wrapper.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.CombinedRouteImpl;
import com.nokia.maps.ResultConverter;

final class CombinedRouteFactory implements ResultConverter<CombinedRoute, CombinedRouteImpl> {
    @Override
    public CombinedRoute convert(CombinedRouteImpl impl) {
        return (impl != null) ? new CombinedRoute(impl) : null;
    }
}
