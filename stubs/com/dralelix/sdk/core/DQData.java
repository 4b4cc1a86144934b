// Small working replacement for the device SDK's decoded sample (com.dralelix.sdk.core.DQData).
package com.dralelix.sdk.core;

public class DQData {

    private final double value;
    private final long timestamp;

    public DQData(double value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    public double getDoubleValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
