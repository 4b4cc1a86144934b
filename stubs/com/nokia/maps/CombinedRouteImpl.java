// Plain stand-in for the venue engine's route through venues and outdoors: the locations it passes,
// in order, and the options it was calculated with. It holds the converters that the public
// CombinedRoute registers.
package com.nokia.maps;

import com.here.android.mpa.venues3d.CombinedRoute;

public class CombinedRouteImpl {
    public static final Accessors<CombinedRoute, CombinedRouteImpl> ACCESSORS =
            new Accessors<>(CombinedRoute.class.getName());

    public static void setAccessors(NativeMapper<CombinedRoute, CombinedRouteImpl> mapper,
            ResultConverter<CombinedRoute, CombinedRouteImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }

    private final BaseLocationImpl[] locations;
    private final VenueRouteOptionsImpl options;

    public CombinedRouteImpl(BaseLocationImpl[] locations, VenueRouteOptionsImpl options) {
        this.locations = locations.clone();
        this.options = options;
    }

    public BaseLocationImpl[] getLocations() {
        return locations.clone();
    }

    public VenueRouteOptionsImpl getOptions() {
        return options;
    }
}
