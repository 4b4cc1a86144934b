// Plain stand-in for the maps SDK's link to a found place: distance, position, details request.
// It registers the project's converter.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.PlacesLink;

public class PlaceLink extends DiscoveryResult {
    static {
        PlacesLink.setFactory(PlaceLink.class, new PlaceLinkFactory());
    }

    PlaceLink(PlacesLink impl) {
        super(impl);
    }

    @Override
    public ResultType getResultType() { return ResultType.PLACE; }

    /** Metres from the search centre. */
    public double getDistance() { return impl.getDistance(); }

    public GeoCoordinate getPosition() { return impl.getPosition(); }

    public PlaceRequest getDetailsRequest() {
        return new PlaceRequest(PlacesLink.unwrap(this).getDetailsRequest());
    }
}
