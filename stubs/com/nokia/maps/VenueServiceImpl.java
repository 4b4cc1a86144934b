// Plain stand-in for the venue engine's venue service: it keeps the application's service
// listener, and the converters that the public VenueService registers. It loads no venues.
package com.nokia.maps;

import com.here.android.mpa.venues3d.VenueService;

public class VenueServiceImpl {
    public static final Accessors<VenueService, VenueServiceImpl> ACCESSORS =
            new Accessors<>(VenueService.class.getName());

    private final VenueService.VenueServiceListener listener;

    public static void setAccessors(NativeMapper<VenueService, VenueServiceImpl> mapper,
            ResultConverter<VenueService, VenueServiceImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }

    public VenueServiceImpl(VenueService.VenueServiceListener listener) {
        this.listener = listener;
    }
}
