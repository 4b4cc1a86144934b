// Plain stand-in for the maps SDK's toll cost error.
package com.here.android.mpa.tce;

public class TollCostError {
    public enum ErrorCode { SUCCESS, INVALID_PARAMETERS, NETWORK, UNKNOWN }

    private final ErrorCode errorCode;
    private final String errorMessage;

    TollCostError(ErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorCode getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }
}
