/*
 * Builds one route in SDK types from a RouteInfo in a single constructor pass. Each section is
 * wrapped, converted and appended in the RouteInfo's order, while its length, travel time and
 * fares are added to running totals. The parking steps, the optional parking address and the
 * access points are then wrapped one by one. The getters return read-only views of the lists, and
 * toUMRoute passes the finished object to a converter that setConverter must install first.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.routing.UMRoute;
import com.here.android.mpa.urbanmobility.AccessPoint;
import com.here.android.mpa.urbanmobility.Address;
import com.here.android.mpa.urbanmobility.Arrival;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.Fare;
import com.here.android.mpa.urbanmobility.RouteSection;
import com.here.android.mpa.urbanmobility.f;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import mobility.client.urban.service.api.model.AccessPointData;
import mobility.client.urban.service.api.model.ParkingStepData;
import transit.sdk.client.core.api.model.RouteInfo;
import transit.sdk.client.core.api.model.SectionInfo;

/**
 * One route of a route answer in SDK types: its sections in order, its length and duration (the
 * sums over the sections), its tariffs (the fares of all sections) and, for a park-and-ride route,
 * its parking steps, car park and access points. The route departs with its first section and
 * arrives with its last.
 */
public class NativeRoute {
    /**
     * Static and null until setConverter runs; shared by every route.
     */
    private static ResultConverter<UMRoute, NativeRoute> converter;
    private final List<RouteSection> sections;
    private final List<Fare> tariffs;
    private final List<f> parkingSteps;
    private final Address parkingAddress;
    private final List<AccessPoint> accessPoints;
    /**
     * Not final because the constructor adds to them section by section; they start at 0, so a
     * route with no sections reports length 0 and duration 0.
     */
    private int length;
    private long duration;

    static {
        ClassRegistry.register(UMRoute.class);
    }

    NativeRoute(RouteInfo route) {
        // Sized to the section count, and filled in RouteInfo order; getDeparture and getArrival
        // depend on that order.
        this.sections = new ArrayList<RouteSection>(route.getSections().size());
        this.tariffs = new ArrayList<Fare>();
        for (SectionInfo info : route.getSections()) {
            RouteSectionImpl section = new RouteSectionImpl(info);
            this.sections.add(RouteSectionImpl.toRouteSection(section));
            // Example: sections of 400 m and 1200 m give a route length of 1600; travel times are
            // summed into a long in the same way.
            this.length += section.getLengthMeters();
            this.duration += section.getTravelTime();
            // Fares are appended without removing duplicates, so an equal fare on two sections
            // appears twice in getTariffs.
            this.tariffs.addAll(section.getFares());
        }
        this.parkingSteps = new ArrayList<f>(route.getParkingSteps().size());
        for (ParkingStepData step : route.getParkingSteps()) {
            this.parkingSteps.add(ParkingStep.wrap(new ParkingStep(step)));
        }
        // An absent parking value leaves the field null, which is what getParkingAddress returns.
        this.parkingAddress = route.parking.isPresent() ? AddressImpl.wrap(new AddressImpl(route.parking.get())) : null;
        this.accessPoints = new ArrayList<AccessPoint>(route.getAccessPoints().size());
        for (AccessPointData accessPoint : route.getAccessPoints()) {
            this.accessPoints.add(AccessPointImpl.wrap(new AccessPointImpl(accessPoint)));
        }
    }

    public List<RouteSection> getSections() {
        return Collections.unmodifiableList(this.sections);
    }

    public Departure getDeparture() {
        // Needs at least one section: with an empty list, get(0) throws IndexOutOfBoundsException.
        return this.sections.get(0).getDeparture();
    }

    public Arrival getArrival() {
        // The last section's arrival; with no sections, size() - 1 is -1 and get throws.
        return this.sections.get(this.sections.size() - 1).getArrival();
    }

    public int getLength() {
        return this.length;
    }

    public long getDuration() {
        return this.duration;
    }

    public Collection<Fare> getTariffs() {
        return Collections.unmodifiableList(this.tariffs);
    }

    public List<f> getParkingSteps() {
        return Collections.unmodifiableList(this.parkingSteps);
    }

    /**
     * Null unless the route parks a car.
     */
    public Address getParkingAddress() {
        return this.parkingAddress;
    }

    public Collection<AccessPoint> getAccessPoints() {
        return Collections.unmodifiableList(this.accessPoints);
    }

    public static void setConverter(ResultConverter<UMRoute, NativeRoute> aConverter) {
        converter = aConverter;
    }

    /**
     * null maps to null. Otherwise setConverter must have been called first.
     */
    static UMRoute toUMRoute(NativeRoute route) {
        return route != null ? converter.convert(route) : null;
    }
}
