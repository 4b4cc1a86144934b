/*
 * CallbackTask for a RequestHolder that handles each outcome while holding the holder's lock:
 * not-allowed sets OPERATION_NOT_ALLOWED on its calculateRequest and then resets it, and
 * cancellation restarts the calculation.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.ErrorCode;

class SynchronizedFailureHandler extends CallbackTask {
  final RequestHolder owner;

  SynchronizedFailureHandler(RequestHolder owner, int[] ids) {
    super(ids);
    this.owner = owner;
  }

  @Override
  protected void onNotAllowed() {
    synchronized(this.owner) {
      this.owner.calculateRequest.setError(ErrorCode.OPERATION_NOT_ALLOWED);
      this.owner.reset();
    }
  }

  @Override
  protected void onCancelled() {
    synchronized(this.owner) {
      this.owner.startCalculation();
    }
  }
}
