// Plain stand-in for the maps SDK's public venue layer of a map: a wrapper around the engine's
// VenueMapLayerImpl. On creation it asks for the venue permission (id 7), whose answer the
// project's VenueMapLayerLifecycleCallback records; its static block registers the project's
// factory, as VenueHolder does.
package com.here.android.mpa.venues3d;

import com.here.android.mpa.mapping.MapGesture;
import com.nokia.maps.ApplicationContextImpl;
import com.nokia.maps.VenueMapLayerImpl;

public final class VenueMapLayer {
    final VenueMapLayerImpl impl;
    boolean permissionGranted;

    static {
        VenueMapLayerImpl.setFactory(new VenueMapLayerFactory());
    }

    VenueMapLayer(VenueMapLayerImpl impl) {
        this.impl = impl;
        ApplicationContextImpl.getInstance().check(7, new VenueMapLayerLifecycleCallback(this));
    }

    public void setMapGesture(MapGesture gesture) {
        impl.setMapGesture(gesture);
    }

    public void start() {
        impl.start();
    }

    public AnimationController getAnimationController() {
        return impl.getAnimationController();
    }
}
