// Plain stand-in for the maps SDK's public transit type: a section of a transit route.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.RouteSectionImpl;

import java.util.Collection;
import java.util.List;

public class RouteSection extends PlainWrapper {
    static {
        RouteSectionImpl.setConverters(section -> (RouteSectionImpl) section.impl, RouteSection::new);
    }

    RouteSection(RouteSectionImpl impl) {
        super(impl);
    }

    private RouteSectionImpl impl() {
        return (RouteSectionImpl) impl;
    }

    public String getName() { return impl().getName(); }

    public TransportType getTransportType() { return impl().getTransportType(); }

    public Departure getDeparture() { return impl().getDeparture(); }

    public Arrival getArrival() { return impl().getArrival(); }

    public int getLength() { return impl().getLengthMeters(); }

    public long getTravelTime() { return impl().getTravelTime(); }

    public boolean isRealTime() { return impl().isRealTime(); }

    public List<GeoCoordinate> getGeoCoordinates() { return impl().getGeoCoordinates(); }

    public Collection<Fare> getFares() { return impl().getFares(); }

    public List<IntermediateStop> getIntermediateStops() { return impl().getIntermediateStops(); }

    public List<Maneuver> getManeuvers() { return impl().getManeuvers(); }

    public Collection<Link> getLinks() { return impl().getLinks(); }

    public Collection<Alert> getAlerts() { return impl().getAlerts(); }
}
