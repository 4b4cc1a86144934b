// Small working replacement for the device SDK's missing-context error (com.dralelix.sdk.core.DQNullContextException).
package com.dralelix.sdk.core;

public class DQNullContextException extends Exception {

    public DQNullContextException() {
        super("no application context set in the SDK");
    }
}
