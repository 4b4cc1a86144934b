// Plain stand-in for the maps SDK's geocoding result: a location.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesGeocodeRequest;
import com.nokia.maps.PlacesLocation;

public class GeocodeResult {
    static {
        PlacesGeocodeRequest.setAccessors(result -> result.location.impl, GeocodeResult::new);
    }

    private final Location location;

    GeocodeResult(PlacesLocation impl) {
        location = new Location(impl);
    }

    public Location getLocation() { return location; }
}
