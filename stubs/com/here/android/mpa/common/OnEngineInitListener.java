// Plain stand-in for the maps SDK's engine-start callback and its error codes.
package com.here.android.mpa.common;

public interface OnEngineInitListener {

    enum Error {
        NONE, OPERATION_NOT_ALLOWED, UNKNOWN;

        private String details = "";

        public String getDetails() { return details; }

        public String getStackTrace() { return ""; }

        public Error withDetails(String details) {
            this.details = details;
            return this;
        }
    }

    void onEngineInitializationCompleted(Error error);
}
