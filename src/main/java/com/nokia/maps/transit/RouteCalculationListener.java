/*
 * Forwards router callbacks to its owning RequestHolder while holding the owner's lock, so
 * progress updates, result recording and the final reset never interleave with other code
 * synchronized on that holder.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.Router;
import com.here.android.mpa.routing.RoutingError;

import java.util.List;

class RouteCalculationListener implements Router.Listener<List<RouteResult>, RoutingError> {
   final RequestHolder owner;

   RouteCalculationListener(RequestHolder owner) {
      this.owner = owner;
   }

   @Override
   public void onProgress(int i) {
      synchronized(this.owner) {
         // Progress is dropped while the owner has no listener.
         if (this.owner.listener != null) {
            this.owner.listener.onProgress(i);
         }

      }
   }

   @Override
   public void onCalculateRouteFinished(List<RouteResult> list, RoutingError routingError) {
      synchronized(this.owner) {
         // The converted error is recorded on every finish, before any results, even when the list
         // is null.
         this.owner.calculateRequest.onFailed(com.nokia.maps.transit.RequestHolder.toNativeError(this.owner, routingError));
         if (list != null) {
            for (RouteResult routeResult : list) {
               this.owner.calculateRequest.onParsed(RouteResultImpl.toUMRouteResult(new RouteResultImpl(routeResult)));
            }
         }

         // reset() runs last, after the error and all results have been recorded.
         this.owner.reset();
      }
   }
}
