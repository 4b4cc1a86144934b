/*
 * Holds a stop's name, position and time, converted once in the constructor from the service's
 * stop info. It converts instances to the public IntermediateStop type through a converter kept in
 * a static field shared by every instance. equals and hashCode cover all three fields, and only
 * time may be null.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.IntermediateStop;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import java.util.Date;

import transit.sdk.client.core.api.model.StopInfo;

/**
 * A stop passed on a route section. An absent time stays null.
 */
public class IntermediateStopWrapper {
    private static ResultConverter<IntermediateStop, IntermediateStopWrapper> factory;
    private final String name;
    private final GeoCoordinate coordinate;
    private final Date time;

    static {
        ClassRegistry.register(IntermediateStop.class);
    }

    protected IntermediateStopWrapper(StopInfo stop) {
        this.name = stop.name;
        this.coordinate = CoordinateConverter.toGeoCoordinate(stop.position);
        // The stored Date is the same object held by the stop info, not a copy; getTime is where
        // the copy is made.
        this.time = stop.time.orElse(null);
    }

    public String getName() {
        return this.name;
    }

    public GeoCoordinate getCoordinate() {
        return this.coordinate;
    }

    /**
     * Returns a copy, so the caller cannot change the stored time.
     */
    public Date getTime() {
        return this.time != null ? new Date(this.time.getTime()) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || IntermediateStopWrapper.class != o.getClass()) {
            return false;
        }
        IntermediateStopWrapper that = (IntermediateStopWrapper) o;
        // name and coordinate are compared without null checks, so both must be set. time goes
        // through a null-aware comparison.
        return this.name.equals(that.name) && this.coordinate.equals(that.coordinate)
                && (this.time != null ? this.time.equals(that.time) : that.time == null);
    }

    @Override
    public int hashCode() {
        // Example: name and coordinate hashes 1 and 2 with no time give (31*1+2)*31+0 = 1023.
        return (31 * this.name.hashCode() + this.coordinate.hashCode()) * 31 + (this.time != null ? this.time.hashCode() : 0);
    }

    public static void setFactory(ResultConverter<IntermediateStop, IntermediateStopWrapper> aFactory) {
        factory = aFactory;
    }

    /**
     * null maps to null. Otherwise setFactory must have been called first.
     */
    static IntermediateStop toIntermediateStop(IntermediateStopWrapper stop) {
        return stop != null ? factory.convert(stop) : null;
    }
}
