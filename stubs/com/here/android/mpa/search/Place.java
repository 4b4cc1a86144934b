// Plain stand-in for the maps SDK's place details; it registers the project's converters.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesPlace;

public class Place {
    static {
        PlacesPlace.setAccessors(new PlaceToImpl(), new PlaceFactory());
    }

    PlacesPlace impl;

    Place(PlacesPlace impl) {
        this.impl = impl;
    }

    public String getId() { return impl.getId(); }

    public String getName() { return impl.getName(); }

    public Location getLocation() { return new Location(impl.getLocation()); }
}
