// Plain stand-in for the venue engine's internal object behind the public CombinedNavigationManager: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.CombinedNavigationManager;

public class CombinedNavigationManagerImpl {
    public static final WrapperAccessors<CombinedNavigationManager, CombinedNavigationManagerImpl> ACCESSORS =
            new WrapperAccessors<>(CombinedNavigationManager.class);

    public static void setAccessors(NativeMapper<CombinedNavigationManager, CombinedNavigationManagerImpl> mapper,
            ResultConverter<CombinedNavigationManager, CombinedNavigationManagerImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }
}
