/*
 * Copies one transport line's name, mode, direction, color and operator from a TransportInfo,
 * mapping the mode to a TransportType and replacing an absent optional text with "", compares
 * lines by all five values, and converts through a factory that setFactory must install before
 * toNative is used.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Transport;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import urban.transit.client.core.api.model.TransportInfo;

/**
 * One line of a transport service. Absent text fields become "" and an absent mode UNKNOWN, so
 * equals and hashCode need no null checks.
 */
public class TransportImpl {
    /**
     * Static and null until setFactory runs; toNative dereferences it for every non-null argument.
     */
    private static ResultConverter<Transport, TransportImpl> factory;
    private final String name;
    private final TransportType transportType;
    private final String direction;
    private final String color;
    private final String operatorId;

    static {
        ClassRegistry.register(Transport.class);
    }

    /**
     * Takes the transport of every service family; all of them use TransportInfo.
     */
    protected TransportImpl(TransportInfo transport) {
        this.name = transport.name;
        // A present mode name goes through TransportTypeMapper.fromMode, so an unrecognized name
        // also ends up as UNKNOWN.
        this.transportType = transport.mode.isPresent() ? TransportTypeMapper.fromMode(transport.mode.get()) : TransportType.UNKNOWN;
        // Direction, color and operator become "" when absent, so equals and hashCode can call
        // methods on them without a null check.
        this.direction = transport.direction.orElse("");
        this.color = transport.color.orElse("");
        this.operatorId = transport.operator.orElse("");
    }

    public String getName() {
        return this.name;
    }

    public TransportType getTransportType() {
        return this.transportType;
    }

    public String getDirection() {
        return this.direction;
    }

    public String getColor() {
        return this.color;
    }

    public String getOperatorId() {
        return this.operatorId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || TransportImpl.class != o.getClass()) {
            return false;
        }
        TransportImpl that = (TransportImpl) o;
        // The type is compared with == because enum constants are single instances.
        return this.name.equals(that.name) && this.transportType == that.transportType && this.direction.equals(that.direction)
                && this.color.equals(that.color) && this.operatorId.equals(that.operatorId);
    }

    @Override
    public int hashCode() {
        // The fields are folded in the same order as equals; each step multiplies the running
        // value by 31 and adds the next hash, so the name's hash ends up multiplied by 31 to the
        // fourth power.
        int result = this.name.hashCode();
        result = 31 * result + this.transportType.hashCode();
        result = 31 * result + this.direction.hashCode();
        result = 31 * result + this.color.hashCode();
        result = 31 * result + this.operatorId.hashCode();
        return result;
    }

    public static void setFactory(ResultConverter<Transport, TransportImpl> aFactory) {
        factory = aFactory;
    }

    /**
     * null maps to null. Otherwise setFactory must have been called first.
     */
    static Transport toNative(TransportImpl transport) {
        // null gives null; for anything else the factory must already be set.
        return transport != null ? factory.convert(transport) : null;
    }
}
