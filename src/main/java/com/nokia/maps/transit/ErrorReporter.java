package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.ErrorCode;

class ErrorReporter implements Runnable {
   final ErrorCode errorCode;
   final RequestHolder task;


   ErrorReporter(RequestHolder requestHolder, ErrorCode errorCode) {
      this.task = requestHolder;
      this.errorCode = errorCode;
   }

   @Override
   public void run() {
      // Holds the same lock as RouteCalculationListener, so the error and reset() cannot
      // interleave with route callbacks.
      synchronized(this.task) {
         this.task.calculateRequest.onFailed(this.errorCode);
         this.task.reset();
      }
   }
}
