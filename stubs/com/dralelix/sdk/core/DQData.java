// Small working replacement for the device SDK's decoded sample (com.dralelix.sdk.core.DQData).
package com.dralelix.sdk.core;

public class DQData {

    private final double value;
    public DQData(double value) {
        this.value = value;
    }

    public double getDoubleValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
