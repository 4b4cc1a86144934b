/*
 * Turns one SectionInfo from the transit API into a fixed section model: the constructor copies
 * its name, times, geometry, fares, stops, maneuvers, links and alerts through the wrapper and
 * mapper types, and no instance method changes them afterwards. Getters hand out read-only views
 * of the collections, and equals and hashCode cover every field. Converting back to the public
 * RouteSection goes through a static converter that setConverters must install before
 * toRouteSection gets a non-null section.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Alert;
import com.here.android.mpa.urbanmobility.Arrival;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.Fare;
import com.here.android.mpa.urbanmobility.IntermediateStop;
import com.here.android.mpa.urbanmobility.Link;
import com.here.android.mpa.urbanmobility.Maneuver;
import com.here.android.mpa.urbanmobility.RouteSection;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.NativeMapper;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import urban.mobility.client.api.request.model.AlertInfo;
import mobility.client.urban.service.api.model.Coordinate;
import transit.sdk.client.core.api.model.FareInfo;
import transit.sdk.client.core.api.model.ManeuverInfo;
import transit.sdk.client.core.api.model.SectionInfo;
import transit.sdk.client.core.api.model.StopInfo;

public class RouteSectionImpl {
    private String name;
    private Arrival arrival;
    private Departure departure;
    private List<GeoCoordinate> geoCoordinates;
    private Collection<Fare> fares;
    private TransportType transportType;
    private List<IntermediateStop> intermediateStops;
    private int lengthMeters;
    private long travelTime;
    private boolean hasRealTime;
    private List<Maneuver> maneuvers;
    private Collection<Link> links;
    private Collection<Alert> alerts;
    /**
     * Installed by setConverters; toRouteSection calls it without a null check.
     */
    private static ResultConverter<RouteSection, RouteSectionImpl> resultConverter;
    private static NativeMapper<RouteSection, RouteSectionImpl> wrapperConverter;

    static {
        ClassRegistry.register(RouteSection.class);
    }

    /**
     * Optional inputs get fixed fallbacks: an empty name, an empty coordinate list without a
     * graph, and TransportType.UNKNOWN without a mode. equals and hashCode call arrival and
     * departure directly, so both converted values must be non-null.
     */
    protected RouteSectionImpl(SectionInfo section) {
        this.name = section.name.orElse("");
        this.arrival = ArrivalWrapper.toArrival(new ArrivalWrapper(section.arrival));
        this.departure = DepartureWrapper.toNative(new DepartureWrapper(section.departure));
        Iterator iterator;
        // Copies the graph's coordinates in order into a list of matching size; a graph of 120
        // points yields 120 GeoCoordinates with the same latitudes and longitudes.
        if (section.graph.isPresent()) {
            List<Coordinate> positions = section.graph.get().getCoordinates();
            this.geoCoordinates = new ArrayList(positions.size());
            iterator = positions.iterator();

            while(iterator.hasNext()) {
                Coordinate pos = (Coordinate)iterator.next();
                this.geoCoordinates.add(new GeoCoordinate(pos.latitude, pos.longitude));
            }
        } else {
            this.geoCoordinates = Collections.emptyList();
        }

        List<FareInfo> fares = section.getFares();
        // Empty input reuses the immutable empty list and non-empty input gets an ArrayList of
        // exact size; stops, maneuvers and alerts follow the same rule, and callers see all of
        // them only through unmodifiable getters.
        if (fares.isEmpty()) {
            this.fares = Collections.emptyList();
        } else {
            this.fares = new ArrayList(fares.size());
            iterator = fares.iterator();

            while(iterator.hasNext()) {
                FareInfo fare = (FareInfo)iterator.next();
                this.fares.add(FareWrapper.toFare(new FareWrapper(fare)));
            }
        }

        this.transportType = section.mode.isPresent() ? TransportTypeMapper.fromMode(section.mode.get()) : TransportType.UNKNOWN;
        List<StopInfo> stops = section.getIntermediateStops();
        if (stops.isEmpty()) {
            this.intermediateStops = Collections.emptyList();
        } else {
            this.intermediateStops = new ArrayList(stops.size());
            iterator = stops.iterator();

            while(iterator.hasNext()) {
                StopInfo stop = (StopInfo)iterator.next();
                this.intermediateStops.add(IntermediateStopWrapper.toIntermediateStop(new IntermediateStopWrapper(stop)));
            }
        }

        this.lengthMeters = section.distance;
        this.travelTime = section.duration;
        // Real time is kept only as a flag for whether section.realTime is present; its contents
        // are dropped.
        this.hasRealTime = section.realTime.isPresent();
        List<ManeuverInfo> maneuvers = section.getManeuvers();
        if (maneuvers.isEmpty()) {
            this.maneuvers = Collections.emptyList();
        } else {
            this.maneuvers = new ArrayList(maneuvers.size());
            iterator = maneuvers.iterator();

            while(iterator.hasNext()) {
                ManeuverInfo maneuver = (ManeuverInfo)iterator.next();
                this.maneuvers.add(ManeuverWrapper.toManeuver(new ManeuverWrapper(maneuver)));
            }
        }

        // Whatever LinkMapper returns is stored as is, and equals and hashCode call methods on it,
        // so it must be non-null.
        this.links = LinkMapper.toLinks(section.getLinks());
        Collection<AlertInfo> alerts = section.getAlerts();
        if (alerts.isEmpty()) {
            this.alerts = Collections.emptyList();
        } else {
            this.alerts = new ArrayList(alerts.size());
            Iterator alertIterator = alerts.iterator();

            while(alertIterator.hasNext()) {
                AlertInfo alert = (AlertInfo)alertIterator.next();
                this.alerts.add(AlertWrapper.toNative(new AlertWrapper(alert)));
            }
        }

    }

    public Collection<Alert> getAlerts() {
        // Each collection getter returns a read-only view, so a change made through it throws
        // UnsupportedOperationException and the stored collection stays as built.
        return Collections.unmodifiableCollection(this.alerts);
    }

    public Arrival getArrival() {
        return this.arrival;
    }

    public Departure getDeparture() {
        return this.departure;
    }

    public int getLengthMeters() {
        return this.lengthMeters;
    }

    public long getTravelTime() {
        return this.travelTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && RouteSectionImpl.class == o.getClass()) {
            RouteSectionImpl that = (RouteSectionImpl)o;
            if (this.lengthMeters != that.lengthMeters) {
                return false;
            } else if (!this.name.equals(that.name)) {
                return false;
            } else if (this.hasRealTime != that.hasRealTime) {
                return false;
            } else if (this.travelTime != that.travelTime) {
                return false;
            } else if (!this.arrival.equals(that.arrival)) {
                return false;
            } else if (!this.departure.equals(that.departure)) {
                return false;
            } else if (!this.geoCoordinates.equals(that.geoCoordinates)) {
                return false;
            } else if (!this.fares.equals(that.fares)) {
                return false;
            } else if (this.transportType != that.transportType) {
                return false;
            } else if (!this.intermediateStops.equals(that.intermediateStops)) {
                return false;
            } else if (!this.maneuvers.equals(that.maneuvers)) {
                return false;
            } else if (!this.links.equals(that.links)) {
                return false;
            } else {
                return this.alerts.equals(that.alerts);
            }
        } else {
            return false;
        }
    }

    public Collection<Fare> getFares() {
        return Collections.unmodifiableCollection(this.fares);
    }

    public List<GeoCoordinate> getGeoCoordinates() {
        return Collections.unmodifiableList(this.geoCoordinates);
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Combines, with multiplier 31, the same fields equals compares, in a different order;
        // transportType is the only one given a null guard.
        int result = this.name.hashCode();
        result = 31 * result + this.arrival.hashCode();
        result = 31 * result + this.departure.hashCode();
        result = 31 * result + this.geoCoordinates.hashCode();
        result = 31 * result + this.fares.hashCode();
        result = 31 * result + (this.transportType != null ? this.transportType.hashCode() : 0);
        result = 31 * result + this.intermediateStops.hashCode();
        result = 31 * result + this.lengthMeters;
        // Folds the long into an int by XORing its high 32 bits into the low ones; for a
        // travelTime of 5 the high half is 0 and the term is just 5.
        result = 31 * result + (int)(this.travelTime ^ this.travelTime >>> 32);
        result = 31 * result + (this.hasRealTime ? 1 : 0);
        result = 31 * result + this.maneuvers.hashCode();
        result = 31 * result + this.links.hashCode();
        result = 31 * result + this.alerts.hashCode();
        return result;
    }

    public List<IntermediateStop> getIntermediateStops() {
        return Collections.unmodifiableList(this.intermediateStops);
    }

    public List<Maneuver> getManeuvers() {
        return Collections.unmodifiableList(this.maneuvers);
    }

    public Collection<Link> getLinks() {
        return Collections.unmodifiableCollection(this.links);
    }

    public TransportType getTransportType() {
        return this.transportType;
    }

    public boolean isRealTime() {
        return this.hasRealTime;
    }

    /**
     * Must run before toRouteSection receives a non-null section, since that method uses
     * resultConverter directly.
     */
    public static void setConverters(NativeMapper<RouteSection, RouteSectionImpl> wrapperConvertor, ResultConverter<RouteSection, RouteSectionImpl> resultConverter) {
        wrapperConverter = wrapperConvertor;
        RouteSectionImpl.resultConverter = resultConverter;
    }

    static RouteSection toRouteSection(RouteSectionImpl rs) {
        // A null section maps to null without touching the converter.
        return rs != null ? resultConverter.convert(rs) : null;
    }
}
