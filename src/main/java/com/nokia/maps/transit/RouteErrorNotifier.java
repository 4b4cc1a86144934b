/*
 * Reports an error to a router listener by building a fresh CalculateRequest that holds only that
 * failure, converting it to the native result, and passing that result along with its own error.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.routing.Router;
import com.here.android.mpa.routing.UMCalculateResult;
import com.here.android.mpa.urbanmobility.ErrorCode;

final class RouteErrorNotifier implements Runnable {
   final ErrorCode errorCode;
   final Router.Listener listener;


   RouteErrorNotifier(ErrorCode errorCode, Router.Listener listener) {
      this.errorCode = errorCode;
      this.listener = listener;
   }

   @Override
   public void run() {
      CalculateRequest request = new CalculateRequest();
      request.onFailed(this.errorCode);
      UMCalculateResult result = CalculateRequest.toNative(request);
      this.listener.onCalculateRouteFinished(result, result.getError());
   }
}
