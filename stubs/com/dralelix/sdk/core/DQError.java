// Small working replacement for the device SDK's error value (com.dralelix.sdk.core.DQError).
package com.dralelix.sdk.core;

public class DQError {

    /** The configuration of an object could not be had. */
    public static final int CONFIGURATION_UNAVAILABLE = 1;
    /** The configuration server gave no answer for the unit. */
    public static final int SERVER_NO_ANSWER = 2;

    private final int code;

    public DQError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "DQError(" + code + ")";
    }
}
