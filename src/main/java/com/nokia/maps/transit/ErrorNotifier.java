/*
 * Runnable that reports a search ErrorCode to its owner request, translated by
 * UrbanRequest2.sdkErrorCode, with no message.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.search.ErrorCode;

class ErrorNotifier implements Runnable {
  final UrbanRequest2 owner;
  final com.here.android.mpa.search.ErrorCode error;

  ErrorNotifier(UrbanRequest2 owner, com.here.android.mpa.search.ErrorCode error) {
    this.owner = owner;
    this.error = error;
  }

  @Override
  public void run() {
    UrbanRequest2.deliverError(this.owner, UrbanRequest2.sdkErrorCode(this.owner, this.error), null);
  }
}
