/*
 * Builds a bare activity and a MapFragment initialized directly rather than through the app. It
 * centres the map on the start point, starts a NavigatorPositioning with one simulated fix there,
 * and creates a RouteManager on that map. Tests calculate through RouteManager and inspect the
 * MapRoute objects drawn on the map. calculateTo clears, adds one waypoint, calculates and drains
 * the looper so the results land. profileOf skips routing: it injects a MapRoute built from a
 * given geometry, selects it, and polls until the elevation profile is ready.
 */
package it.ralletix.aprilia.navigator.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.TestRoutes;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.ralletix.aprilia.navigator.places.PlaceManager;
import it.ralletix.aprilia.navigator.positioning.NavigatorPositioning;

/** The rules RouteManager applies to the routes it gets: selection, elevation slices, toll flag. */
@RunWith(RobolectricTestRunner.class)
public class RouteRulesTest {
    private RouteManager routes;
    private Map map;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapFragment fragment = new MapFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        List<OnEngineInitListener.Error> result = new ArrayList<>();
        fragment.init(new ApplicationContext(activity), result::add);
        shadowOf(Looper.getMainLooper()).idle();
        // The init callback fills result during idle; the map is only used once it reports NONE.
        assertEquals(OnEngineInitListener.Error.NONE, result.get(0));
        map = fragment.getMap();
        map.setCenter(new GeoCoordinate(43.6614, 10.6261), Map.Animation.NONE);
        NavigatorPositioning positioning = new NavigatorPositioning(map);
        positioning.Start();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.6614);
        fix.setLongitude(10.6261);
        // The fix matches the map centre, so routes start from this point.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        routes = new RouteManager(activity, map, new PlaceManager(map, 15, activity), positioning, 5);
    }

    private void calculateTo(float lat, float lon) {
        // Clearing first keeps waypoints from an earlier call out of this route.
        routes.ClearRoute();
        routes.AddWaypoint(lat, lon);
        routes.CalculateRoute();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Route> drawn() {
        List<Route> list = new ArrayList<>();
        for (MapObject o : map.getMapObjects()) if (o instanceof MapRoute) list.add(((MapRoute) o).getRoute());
        return list;
    }

    @Test
    public void selectsTheShortestByLengthAndTheOthersByTime() {
        // The expected values fit first argument 2 selecting by length, and 0 and 1 selecting by
        // travel time excluding traffic.
        routes.SetOptions(2, false, false, false, false);
        calculateTo(43.69f, 10.72f);
        int shortest = drawn().stream().mapToInt(Route::getLength).min().getAsInt();
        assertEquals(shortest, routes.GetSelectedRouteLength());
        routes.SetOptions(0, false, false, false, false);
        calculateTo(43.69f, 10.72f);
        int fastest = drawn().stream().mapToInt(r -> r.getTtaExcludingTraffic(Route.WHOLE_ROUTE).getDuration()).min().getAsInt();
        assertEquals(fastest, routes.GetSelectedRouteTTA());
        // With option 0, several alternatives are drawn, not just the selected one.
        assertTrue(drawn().size() > 1);
        routes.SetOptions(1, false, false, false, false);
        calculateTo(43.6614f, 10.72f);
        fastest = drawn().stream().mapToInt(r -> r.getTtaExcludingTraffic(Route.WHOLE_ROUTE).getDuration()).min().getAsInt();
        assertEquals(fastest, routes.GetSelectedRouteTTA());
    }

    private float[] profileOf(List<GeoCoordinate> geometry) throws InterruptedException {
        routes.ClearRoute();
        routes.m_mapRouteList.add(new MapRoute(TestRoutes.route(geometry)));
        // An empty array acts as "not ready": the loop below waits while the length is 0, for at
        // most 500 × 10 ms = 5 s, and stops early on null.
        routes.m_elevationArray = new float[0];
        routes.SetSelectedRoute(0);
        for (int t = 0; t < 500 && routes.getElevationArray() != null && routes.getElevationArray().length == 0; t++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        synchronized (routes) {
            return routes.getElevationArray();
        }
    }

    @Test
    public void elevationSlicesAverageTheirPointsAndFillGaps() throws Exception {
        List<GeoCoordinate> geometry = new ArrayList<>();
        // 0 m, 5 m, 500 m (no altitude), 1000 m: slices of 10.1 m
        double metre = 1 / 111195.0;
        geometry.add(new GeoCoordinate(43.0, 10.0, 100));
        geometry.add(new GeoCoordinate(43.0 + 5 * metre, 10.0, 200));
        geometry.add(new GeoCoordinate(43.0 + 500 * metre, 10.0));
        geometry.add(new GeoCoordinate(43.0 + 1000 * metre, 10.0, 300));
        float[] profile = profileOf(geometry);
        assertEquals(100, profile.length);
        assertEquals(100f, profile[0], 0.01f);
        assertEquals(200f, profile[1], 0.01f);
        // Slices past the point with no altitude repeat 200, the last altitude seen, rather than
        // blending towards 300.
        assertEquals(200f, profile[30], 0.01f);
        assertEquals(200f, profile[50], 0.01f);
        assertEquals(200f, profile[80], 0.01f);
        assertEquals(300f, profile[99], 0.01f);
        // An empty geometry leaves no profile at all: null rather than an empty array.
        assertNull(profileOf(new ArrayList<>()));
    }

    @Test
    public void tollFlagFromTheRoadsOfTheSelectedRoute() {
        routes.SetOptions(0, false, false, false, false);
        calculateTo(43.69f, 10.72f);
        // The flag is read only after checkTollRoute has run on the selected route.
        routes.checkTollRoute();
        assertTrue(routes.IsSelectedTollRoute());
        // Setting the second option to true removes the toll roads, so the flag turns false.
        routes.SetOptions(0, true, false, false, false);
        calculateTo(43.69f, 10.72f);
        routes.checkTollRoute();
        assertFalse(routes.IsSelectedTollRoute());
    }
}
