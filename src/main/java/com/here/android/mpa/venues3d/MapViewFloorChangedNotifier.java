/*
 * Delivers one floor change to each VenueMapFragment.VenueListener that a ListenerList dispatches
 * to. The from and to levels are fixed when the notifier is built. The venue is read from the
 * controller inside each dispatch call, so every receiver gets whatever controller.getVenue()
 * returns at that moment.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ListenerList;

 class MapViewFloorChangedNotifier implements ListenerList.Dispatcher<VenueMapFragment.VenueListener> {
     final VenueControllerObserverImpl dispatcher;
     final VenueController controller;
     final Level fromLevel;
     final Level toLevel;

     MapViewFloorChangedNotifier(VenueControllerObserverImpl dispatcher,
                                 VenueController controller,
                                 Level fromLevel,
                                 Level toLevel) {
         this.dispatcher = dispatcher;
         this.controller = controller;
         this.fromLevel = fromLevel;
         this.toLevel = toLevel;
     }

     @Override public void dispatch(VenueMapFragment.VenueListener receiver) {
         receiver.onFloorChanged(controller.getVenue(), fromLevel, toLevel);
     }
 }
