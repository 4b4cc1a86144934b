// Plain stand-in for the maps SDK's public venue service: a wrapper around the engine's
// VenueServiceImpl that follows the activities' pause through the project's
// VenueServiceActivityCallback. Its static block registers the project's converters, as
// VenueHolder does.
package com.here.android.mpa.venues3d;

import com.nokia.maps.ApplicationContextImpl;
import com.nokia.maps.VenueServiceImpl;

public final class VenueService {

    /** The application's listener of the venue service. */
    public interface VenueServiceListener {
    }

    VenueServiceImpl impl;
    volatile boolean paused;

    static {
        VenueServiceImpl.setAccessors(new VenueServiceImplGetter(), new VenueServiceFactory());
    }

    VenueService(VenueServiceImpl impl) {
        this.impl = impl;
        ApplicationContextImpl.getInstance().addActivityCallback(new VenueServiceActivityCallback(this));
    }
}
