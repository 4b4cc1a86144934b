// Plain stand-in for the maps SDK's transit route options: what a transit route query reads (route
// count, transports, walking limits, changes, time), at its defaults; park-and-ride can be set.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.urbanmobility.ParkAndRideRouteOptions;
import com.here.android.mpa.urbanmobility.TransportType;

import java.util.Date;
import java.util.EnumSet;

public class UMRouteOptions extends RouteOptions {
    public enum Units { METRIC, IMPERIAL }

    public enum TransitOption { FEWER_CHANGES, LESS_WALKING, STEP_FREE }

    private int routeCount = 1;
    private boolean strictRouteCount;
    private Units units;
    private ParkAndRideRouteOptions parkAndRide;
    private EnumSet<TransportType> allowedTransports;
    private final EnumSet<TransitType> disallowedTransitTypes = EnumSet.noneOf(TransitType.class);
    private boolean ferriesAllowed = true;
    private EnumSet<TransitOption> transitOptions;
    private float walkTimeMultiplier = 1f;
    private int walkMaxDistance = -1;
    private int maximumChanges = -1;
    private Date time;
    private TimeType timeType;

    public int getRouteCount() { return routeCount; }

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

    public boolean areFerriesAllowed() { return ferriesAllowed; }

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
