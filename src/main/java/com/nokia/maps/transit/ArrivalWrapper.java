/*
 * Builds the SDK view of a transit arrival from the service's departure data and converts it to
 * the public Arrival type. The constructor unpacks the optional fields once and turns the station
 * and real-time info into SDK objects at that point. The getters then return the stored values,
 * and equals and hashCode compare all four fields. toArrival passes each non-null wrapper through
 * a converter that every instance shares.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Arrival;
import com.here.android.mpa.urbanmobility.RealTimeInfo;
import com.here.android.mpa.urbanmobility.Station;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import java.util.Date;

import mobility.client.core.transit.request.model.DepartureData;

/**
 * Time, platform, station and real-time info of an arrival; DepartureWrapper adds the departure
 * fields. An absent platform becomes ""; an absent time, station or real-time info stays null.
 */
public class ArrivalWrapper {
    /**
     * Shared by all instances and null until setArrivalFactory runs. A later call replaces it for
     * every conversion that follows.
     */
    private static ResultConverter<Arrival, ArrivalWrapper> factory;
    private Date time;
    private String platform;
    private Station station;
    private RealTimeInfo realTimeInfo;

    static {
        ClassRegistry.register(Arrival.class);
    }

    protected ArrivalWrapper(DepartureData data) {
        this.time = data.time.or(null);
        // The "" default keeps platform non-null, which equals and hashCode rely on when they call
        // platform methods without a null check.
        this.platform = data.platform.or("");
        if (data.station.isPresent()) {
            this.station = StationWrapper.toNative(new StationWrapper(data.station.get()));
        }
        if (data.realTimeInfo.isPresent()) {
            this.realTimeInfo = RealTimeInfoImpl.toNative(new RealTimeInfoImpl(data.realTimeInfo.get()));
        }
    }

    /**
     * Returns a copy, so the caller cannot change the stored time.
     */
    public Date getTime() {
        return this.time != null ? new Date(this.time.getTime()) : null;
    }

    public String getPlatform() {
        return this.platform;
    }

    public Station getStation() {
        return this.station;
    }

    public RealTimeInfo getRealTimeInfo() {
        return this.realTimeInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals an
        // ArrivalWrapper with the same fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ArrivalWrapper that = (ArrivalWrapper) o;
        if (this.time != null ? !this.time.equals(that.time) : that.time != null) {
            return false;
        }
        if (!this.platform.equals(that.platform)) {
            return false;
        }
        if (this.station != null ? !this.station.equals(that.station) : that.station != null) {
            return false;
        }
        return this.realTimeInfo != null ? this.realTimeInfo.equals(that.realTimeInfo) : that.realTimeInfo == null;
    }

    @Override
    public int hashCode() {
        // Mixes the four fields with multiplier 31 and uses 0 for each null one. An arrival with
        // no time, platform "", no station and no real-time info hashes to 0, since "".hashCode()
        // is 0.
        int result = this.time != null ? this.time.hashCode() : 0;
        result = 31 * result + this.platform.hashCode();
        result = 31 * result + (this.station != null ? this.station.hashCode() : 0);
        result = 31 * result + (this.realTimeInfo != null ? this.realTimeInfo.hashCode() : 0);
        return result;
    }

    public static void setArrivalFactory(ResultConverter<Arrival, ArrivalWrapper> aFactory) {
        factory = aFactory;
    }

    /**
     * null maps to null. Otherwise setFactory must have been called first.
     */
    static Arrival toArrival(ArrivalWrapper arrival) {
        return arrival != null ? factory.convert(arrival) : null;
    }
}
