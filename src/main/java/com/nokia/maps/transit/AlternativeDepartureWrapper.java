/*
 * Carries one alternative departure from the service's DepartureInfo model and exposes it as the
 * public AlternativeDeparture type via a converter installed with setConverter. Transport and
 * real-time info are converted by their own wrappers' toNative. Each of the three fields stays
 * null when its source value is absent, so equals and hashCode handle null for all of them.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.AlternativeDeparture;
import com.here.android.mpa.urbanmobility.RealTimeInfo;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import java.util.Date;

import urban.mobility.client.api.request.model.DepartureInfo;

public class AlternativeDepartureWrapper {
    private static ResultConverter<AlternativeDeparture, AlternativeDepartureWrapper> converter = null;
    private Date departureTime;
    private RealTimeInfo realTimeInfo;
    private Transport transport;

    static {
        ClassRegistry.register(AlternativeDeparture.class);
    }

    protected AlternativeDepartureWrapper(DepartureInfo departure) {
        // When no transport is present, the field keeps its default null; realTimeInfo is handled
        // the same way below.
        if (departure.transport.isPresent()) {
            this.transport = TransportImpl.toNative(new TransportImpl(departure.transport.get()));
        }
        this.departureTime = departure.departureTime.or(null);
        if (departure.realTimeInfo.isPresent()) {
            this.realTimeInfo = RealTimeInfoImpl.toNative(new RealTimeInfoImpl(departure.realTimeInfo.get()));
        }
    }

    public RealTimeInfo getRealTimeInfo() {
        return this.realTimeInfo;
    }

    public Date getDepartureTime() {
        // Copies the time so the stored value cannot be changed through the returned Date.
        return this.departureTime != null ? new Date(this.departureTime.getTime()) : null;
    }

    public Transport getTransport() {
        return this.transport;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AlternativeDepartureWrapper.class != o.getClass()) {
            return false;
        }
        AlternativeDepartureWrapper that = (AlternativeDepartureWrapper) o;
        // This is a null-safe comparison: two nulls match, and a null against a value does not.
        if (this.transport != null ? !this.transport.equals(that.transport) : that.transport != null) {
            return false;
        }
        if (this.departureTime != null ? !this.departureTime.equals(that.departureTime) : that.departureTime != null) {
            return false;
        }
        if (this.realTimeInfo != null) {
            if (!this.realTimeInfo.equals(that.realTimeInfo)) {
                return false;
            }
        } else if (that.realTimeInfo != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Equivalent to (t*31 + d)*31 + r, where each term is 0 for a null field. For example, a
        // departure with all three fields null hashes to 0.
        int hashCode = (this.transport != null ? this.transport.hashCode() : 0) * 31;
        int hashCode2 = (this.departureTime != null ? this.departureTime.hashCode() : 0) + hashCode;
        hashCode = (hashCode2 * 31) + (this.realTimeInfo != null ? this.realTimeInfo.hashCode() : 0);
        return hashCode;
    }

    public static void setConverter(ResultConverter<AlternativeDeparture, AlternativeDepartureWrapper> aConverter) {
        converter = aConverter;
    }

    static AlternativeDeparture toNative(AlternativeDepartureWrapper obj) {
        // Null maps to null. Otherwise the converter set through setConverter must be installed,
        // or this throws NullPointerException.
        return obj != null ? converter.convert(obj) : null;
    }
}
