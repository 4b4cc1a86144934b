/*
 * Checks the Accessors pair that each venue impl class registers. wrap must produce exactly the
 * expected public class, and unwrap must return the same impl instance. A second test covers
 * converters used in one direction only, and a location built with its constructor rather than
 * through wrap.
 */
package com.here.android.mpa.venues3d;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nokia.maps.*;

@RunWith(RobolectricTestRunner.class)
public class VenueConvertersTest {

    /**
     * Compares classes with assertSame, so a subclass of the expected type fails. unwrap must
     * return the identical impl, not just an equal one.
     */
    private static <P, I> void roundTrip(Accessors<P, I> accessors, I impl, Class<?> type) {
        P wrapper = accessors.wrap(impl);
        assertSame(type, wrapper.getClass());
        assertSame(impl, accessors.unwrap(wrapper));
    }

    @Test
    public void eachRegisteredPairTurnsAnImplIntoItsPublicObjectAndBack() {
        roundTrip(AnimationControllerImpl.ACCESSORS, new AnimationControllerImpl(), AnimationController.class);
        roundTrip(AreaImpl.ACCESSORS, new AreaImpl(), Area.class);
        // BaseLocationImpl's accessors wrap a LevelLocationImpl as a plain BaseLocation, not a
        // LevelLocation; the exact class check fixes that.
        roundTrip(BaseLocationImpl.ACCESSORS, new LevelLocationImpl(), BaseLocation.class);
        roundTrip(CombinedNavigationManagerImpl.ACCESSORS, new CombinedNavigationManagerImpl(),
                CombinedNavigationManager.class);
        // An empty location array and null are enough here, because only wrapping and unwrapping
        // are exercised.
        roundTrip(CombinedRouteImpl.ACCESSORS, new CombinedRouteImpl(new BaseLocationImpl[0], null),
                CombinedRoute.class);
        roundTrip(ContentImpl.ACCESSORS, new ContentImpl(), Content.class);
        roundTrip(LevelImpl.ACCESSORS, new LevelImpl(), Level.class);
        roundTrip(LevelLocationImpl.ACCESSORS, new LevelLocationImpl(), LevelLocation.class);
        roundTrip(LinkingRouteImpl.ACCESSORS, new LinkingRouteImpl(), LinkingRoute.class);
        roundTrip(OutdoorRouteImpl.ACCESSORS, new OutdoorRouteImpl(), OutdoorRoute.class);
        roundTrip(OuterAreaImpl.ACCESSORS, new OuterAreaImpl(), OuterArea.class);
        roundTrip(RoutingControllerImpl.ACCESSORS, new RoutingControllerImpl(), RoutingController.class);
        roundTrip(SpaceImpl.ACCESSORS, new SpaceImpl(), Space.class);
        roundTrip(SpaceLocationImpl.ACCESSORS, new SpaceLocationImpl(), SpaceLocation.class);
        roundTrip(StyleSettingsImpl.ACCESSORS, new StyleSettingsImpl(), StyleSettings.class);
        // The null constructor argument is enough for the round trip; VenueServiceImpl below is
        // built the same way.
        roundTrip(VenueControllerImpl.ACCESSORS, new VenueControllerImpl(null), VenueController.class);
        roundTrip(VenueHolderImpl.ACCESSORS, new VenueHolderImpl(), VenueHolder.class);
        roundTrip(VenueImpl.ACCESSORS, new VenueImpl(), Venue.class);
        roundTrip(VenueInfoImpl.ACCESSORS, new VenueInfoImpl(), VenueInfo.class);
        roundTrip(VenueManeuverImpl.ACCESSORS, new VenueManeuverImpl(), VenueManeuver.class);
        roundTrip(VenueNavigationManagerImpl.ACCESSORS, new VenueNavigationManagerImpl(),
                VenueNavigationManager.class);
        roundTrip(VenueRouteImpl.ACCESSORS, new VenueRouteImpl(), VenueRoute.class);
        roundTrip(VenueRouteOptionsImpl.ACCESSORS, new VenueRouteOptionsImpl(), VenueRouteOptions.class);
        roundTrip(VenueServiceImpl.ACCESSORS, new VenueServiceImpl(null), VenueService.class);
        roundTrip(VenueSimulatedLocationSourceImpl.ACCESSORS, new VenueSimulatedLocationSourceImpl(),
                VenueSimulatedLocationSource.class);
    }

    @Test
    public void oneWayConvertersReachTheirObjects() {
        VenueMapLayerImpl layer = new VenueMapLayerImpl();
        // For the layer only wrap is checked, through the wrapper's impl field.
        assertSame(layer, VenueMapLayerImpl.ACCESSORS.wrap(layer).impl);
        // For VenueAccount only the class of the wrapper is checked.
        assertSame(VenueAccount.class, VenueAccountImpl.ACCESSORS.wrap(new VenueAccountImpl()).getClass());
        SpaceImpl space = new SpaceImpl();
        // SpatialObjectImpl's accessors unwrap a Space that SpaceImpl's accessors wrapped, so a
        // Space works where a spatial object is expected.
        assertSame(space, SpatialObjectImpl.ACCESSORS.unwrap(SpaceImpl.ACCESSORS.wrap(space)));
        OutdoorLocationImpl street = new OutdoorLocationImpl();
        // An OutdoorLocation made with its constructor still unwraps to the impl it was given.
        assertSame(street, OutdoorLocationImpl.ACCESSORS.unwrap(new OutdoorLocation(street)));
    }
}
