/*
 * Returns the impl field of a CombinedNavigationManager. A null argument throws
 * NullPointerException because the field is read without a check.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.CombinedNavigationManagerImpl;
import com.nokia.maps.NativeMapper;

final class CombinedNavigationManagerImplExtractor implements NativeMapper<CombinedNavigationManager, CombinedNavigationManagerImpl> {
    @Override
    public CombinedNavigationManagerImpl get(CombinedNavigationManager object) {
        return object.impl;
    }
}
