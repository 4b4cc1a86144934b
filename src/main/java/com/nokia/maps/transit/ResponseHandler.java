/*
 * Runnable that hands one ApiResult to its owner request: an error is checked first, then a
 * present result is converted and passed to onSuccess, and a result with neither gives
 * INVALID_RESPONSE.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.ErrorCode;

import transit.sdk.client.core.api.model.ApiResult;

class ResponseHandler implements Runnable {
    final UrbanRequest2 owner;
    final ApiResult<?> response;

    ResponseHandler(UrbanRequest2 owner, ApiResult<?> response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        if (this.response.hasError()) {
            // A missing error message is sent as an empty string.
            UrbanRequest2.deliverError(this.owner, UrbanRequest2.responseErrorCode(this.owner, this.response.error.get()), this.response.error.get().message.orElse(""));
        } else if (this.response.result.isPresent()) {
            this.owner.listener.onSuccess(this.owner.convertResult(this.response.result.get()));
        } else {
            UrbanRequest2.deliverError(this.owner, ErrorCode.INVALID_RESPONSE, null);
        }

    }
}
