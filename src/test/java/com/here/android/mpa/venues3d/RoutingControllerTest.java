/*
 * Checks that calculateRoute on the public RoutingController passes its locations and options down
 * to the impls. The route is built later, when the main looper runs, not during the call itself.
 */
package com.here.android.mpa.venues3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nokia.maps.BaseLocationImpl;
import com.nokia.maps.LevelLocationImpl;
import com.nokia.maps.OutdoorLocationImpl;
import com.nokia.maps.RoutingControllerImpl;
import com.nokia.maps.SpaceLocationImpl;
import com.nokia.maps.VenueRouteOptionsImpl;

@RunWith(RobolectricTestRunner.class)
public class RoutingControllerTest {

    @Test
    public void routeCalculationRunsAsATaskOnTheRoutingImpl() {
        RoutingControllerImpl routing = new RoutingControllerImpl();
        LevelLocationImpl start = new LevelLocationImpl();
        OutdoorLocationImpl street = new OutdoorLocationImpl();
        SpaceLocationImpl shop = new SpaceLocationImpl();
        VenueRouteOptionsImpl options = new VenueRouteOptionsImpl();

        // The array mixes the three location kinds. The OutdoorLocation is made with its
        // constructor rather than through accessors, and it must still reach the impl as street.
        RoutingControllerImpl.ACCESSORS.wrap(routing).calculateRoute(new BaseLocation[] {
                LevelLocationImpl.ACCESSORS.wrap(start), new OutdoorLocation(street),
                SpaceLocationImpl.ACCESSORS.wrap(shop)}, VenueRouteOptionsImpl.ACCESSORS.wrap(options));
        // No route exists yet because the calculation is posted to the main looper; idle() runs
        // it.
        assertNull(routing.getRoute());
        shadowOf(Looper.getMainLooper()).idle();

        // The route keeps the impls of the locations in the order given, and the very same options
        // impl.
        assertArrayEquals(new BaseLocationImpl[] {start, street, shop}, routing.getRoute().getLocations());
        assertSame(options, routing.getRoute().getOptions());
    }
}
