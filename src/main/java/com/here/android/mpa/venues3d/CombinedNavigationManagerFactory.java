/*
 * Wraps a CombinedNavigationManagerImpl in a new CombinedNavigationManager. A null impl is
 * returned as null, so callers must handle a null result.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.CombinedNavigationManagerImpl;
import com.nokia.maps.ResultConverter;

final class CombinedNavigationManagerFactory implements ResultConverter<CombinedNavigationManager, CombinedNavigationManagerImpl> {
    @Override
    public CombinedNavigationManager convert(CombinedNavigationManagerImpl impl) {
        return (impl != null) ? new CombinedNavigationManager(impl) : null;
    }
}
