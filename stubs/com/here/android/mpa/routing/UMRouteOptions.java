// Plain stand-in for the maps SDK's transit route options: what a transit route query reads (route
// count and ferries from RouteOptions, transports, walking limits, changes, time), at its defaults;
// park-and-ride can be set.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.urbanmobility.ParkAndRideRouteOptions;
import com.here.android.mpa.urbanmobility.TransportType;

import java.util.Date;
import java.util.EnumSet;

public class UMRouteOptions extends RouteOptions {
    public enum Units { METRIC, IMPERIAL }

    public enum TransitOption { FEWER_CHANGES, LESS_WALKING, STEP_FREE }

    private boolean strictRouteCount;
    private Units units;
    private ParkAndRideRouteOptions parkAndRide;
    private EnumSet<TransportType> allowedTransports;
    private final EnumSet<TransitType> disallowedTransitTypes = EnumSet.noneOf(TransitType.class);
    private EnumSet<TransitOption> transitOptions;
    private float walkTimeMultiplier = 1f;
    private int walkMaxDistance = -1;
    private int maximumChanges = -1;
    private Date time;
    private TimeType timeType;

    public UMRouteOptions() {
    }

    public UMRouteOptions(UMRouteOptions other) {
        super(other);
        this.strictRouteCount = other.strictRouteCount;
        this.units = other.units;
        this.parkAndRide = other.parkAndRide;
        this.allowedTransports = other.allowedTransports != null ? EnumSet.copyOf(other.allowedTransports) : null;
        this.disallowedTransitTypes.addAll(other.disallowedTransitTypes);
        this.transitOptions = other.transitOptions != null ? EnumSet.copyOf(other.transitOptions) : null;
        this.walkTimeMultiplier = other.walkTimeMultiplier;
        this.walkMaxDistance = other.walkMaxDistance;
        this.maximumChanges = other.maximumChanges;
        this.time = other.time;
        this.timeType = other.timeType;
    }

    public boolean isStrictRouteCountEnabled() { return strictRouteCount; }

    public Units getUnits() { return units; }

    public ParkAndRideRouteOptions getParkAndRideRouteOptions() { return parkAndRide; }

    public UMRouteOptions setParkAndRideRouteOptions(ParkAndRideRouteOptions options) {
        this.parkAndRide = options;
        return this;
    }

    /** Null when no explicit set was given. */
    public EnumSet<TransportType> getAllowedTransports() { return allowedTransports; }

    public boolean isPublicTransportTypeAllowed(TransitType type) { return !disallowedTransitTypes.contains(type); }

    public EnumSet<TransitOption> getTransitOptions() { return transitOptions; }

    public float getTransitWalkTimeMultiplier() { return walkTimeMultiplier; }

    public int getTransitWalkMaxDistance() { return walkMaxDistance; }

    public int getTransitMaximumChanges() { return maximumChanges; }

    /** Copies the set time into the given date (left as is when none is set) and gives its type. */
    public TimeType getTime(Date date) {
        if (time != null) {
            date.setTime(time.getTime());
        }
        return timeType;
    }
}
