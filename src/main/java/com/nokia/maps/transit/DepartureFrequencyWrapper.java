/*
 * Copies the four optional numbers of a departure frequency (start time, end time, interval and
 * count) into plain ints, using -1 wherever a value is absent. equals and hashCode compare all
 * four ints. toNative converts the result to the public DepartureFrequency through a factory set
 * by setFactory.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.DepartureFrequency;
import com.nokia.maps.ClassRegistry;

import mobility.client.core.transit.request.model.FrequencyData;

public class DepartureFrequencyWrapper {

    private int startTime;
    private int endTime;
    private int interval;
    private int count;

    public int getInterval() {
        return interval;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getCount() {
        return count;
    }

    public int getEndTime() {
        return endTime;
    }


    /**
     * Each optional is read with orElse(-1), so a stored -1 means the value was not given. The
     * data object and its four optionals must be non-null.
     */
    protected DepartureFrequencyWrapper(FrequencyData data) {

        {
            this.startTime = data.startTime.orElse(-1);
        }
        {
            this.endTime = data.endTime.orElse(-1);
        }
        {
            this.interval = data.interval.orElse(-1);
        }
        {
            this.count = data.count.orElse(-1);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DepartureFrequencyWrapper.class != o.getClass()) return false;

        DepartureFrequencyWrapper that = (DepartureFrequencyWrapper) o;

        if (startTime != that.startTime) return false;
        if (endTime != that.endTime) return false;
        if (interval != that.interval) return false;
        return count == that.count;
    }

    @Override
    public int hashCode() {
        // Example: start 0, end 0, interval 5 and a missing count give 0, then 0, then 5, and
        // finally 31*5 + (-1) = 154.
        int result = startTime;
        result = 31 * result + endTime;
        result = 31 * result + interval;
        result = 31 * result + count;
        return result;
    }

    private static com.nokia.maps.ResultConverter<com.here.android.mpa.urbanmobility.DepartureFrequency, com.nokia.maps.transit.DepartureFrequencyWrapper> factory;

    public static void setFactory(com.nokia.maps.ResultConverter<com.here.android.mpa.urbanmobility.DepartureFrequency, com.nokia.maps.transit.DepartureFrequencyWrapper> factory) {
        DepartureFrequencyWrapper.factory = factory;
    }

    /**
     * Returns null for null. A non-null argument needs setFactory to have been called first.
     */
    static com.here.android.mpa.urbanmobility.DepartureFrequency toNative(DepartureFrequencyWrapper object) {
        return object != null ? factory.convert(object) : null;
    }

    static {
        ClassRegistry.initialize(DepartureFrequency.class);
    }
}
