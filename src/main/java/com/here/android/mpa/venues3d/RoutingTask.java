/*
 * Defers one route calculation as a Runnable. run passes the stored locations array and route
 * options to the routing controller's impl.
 */
package com.here.android.mpa.venues3d;

/**
 * A runnable to run route calculation.
 *
 * @hide
 */
/*package*/ class RoutingTask implements Runnable {
    final RoutingController routingController;
    final BaseLocation[] locations;
    final VenueRouteOptions options;

    RoutingTask(RoutingController controller,
            BaseLocation[] baseLocations,
            VenueRouteOptions venueRouteOptions) {
        routingController = controller;
        locations = baseLocations;
        options = venueRouteOptions;
    }

    @Override
    public void run() {
        // The array reference is kept as given, so any element changes made before run executes
        // are seen by the calculation.
        routingController.impl.calculateRoute(locations, options);
    }
}
