/*
 * Copies a service parking step into a stage of type f.a_2 and a duration, exposes both through
 * getters, and turns instances into the public f type through a static converter set by
 * setFactory. Equality and hashing use stage and duration.
 */
package com.nokia.maps.transit;

import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import mobility.client.urban.service.api.model.ParkingStepData;

public final class ParkingStep {

    private static ResultConverter<com.here.android.mpa.urbanmobility.f, ParkingStep> factory;
    private com.here.android.mpa.urbanmobility.f.a_2 stage;
    private long duration;

    public ParkingStep(ParkingStepData source) {
        // Each of the three source types maps to the f.a_2 constant of the same name; any other
        // type leaves stage null.
        switch (source.type) {
            case SETUP:
                stage = com.here.android.mpa.urbanmobility.f.a_2.SETUP;
                break;
            case PARKING:
                stage = com.here.android.mpa.urbanmobility.f.a_2.PARKING;
                break;
            case WAIT:
                stage = com.here.android.mpa.urbanmobility.f.a_2.WAIT;
                break;
        }
        this.duration = source.duration;
    }

    public com.here.android.mpa.urbanmobility.f.a_2 getStage() {
        return stage;
    }

    public long getDuration() {
        return duration;
    }

    static {
        ClassRegistry.register(com.here.android.mpa.urbanmobility.f.class);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ParkingStep that = (ParkingStep) o;
        if (!stage.equals(that.stage)) return false;
        return this.duration == that.duration;
    }

    @Override
    public int hashCode() {
        int result = stage.hashCode();
        // Folds the 64-bit duration into an int by XORing its high and low halves; for example,
        // durations 1 and 4294967296 both contribute 1.
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        return result;
    }

    static com.here.android.mpa.urbanmobility.f wrap(ParkingStep
                                                                    parkingStep) {
        // Null input yields null without touching the converter.
        return parkingStep != null ? factory.convert(parkingStep) : null;
    }

    public static void setFactory(ResultConverter<com.here.android.mpa.urbanmobility.f, ParkingStep> factory) {
        ParkingStep.factory = factory;
    }
}
