/*
 * CallbackTask for an UrbanRequest2: not-allowed delivers OPERATION_NOT_ALLOWED without a message,
 * while cancellation dispatches the owner's request again.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.ErrorCode;

class FailureHandler extends CallbackTask {
  final UrbanRequest2 owner;

  FailureHandler(UrbanRequest2 owner, int[] ids) {
    super(ids);
    this.owner = owner;
  }

  @Override
  protected void onNotAllowed() {
    UrbanRequest2.deliverError(this.owner, ErrorCode.OPERATION_NOT_ALLOWED, null);
  }

  @Override
  protected void onCancelled() {
    this.owner.dispatchRequest();
  }
}
