/*
 * Runs NativeToolkit through a fresh NavigatorHarness for each test: setUp starts it and tearDown
 * finishes it. The guidance tests plan the harness route, then feed fixes eastwards along latitude
 * 43.6614 and read the maneuver slots. The search tests count completion messages in the captured
 * output. One search test also feeds a standalone PlaceManager a hand-built page. Another builds a
 * second toolkit with no last known location. The map-size test changes the static NativeToolkit
 * dimensions and restores them in a finally block, so later code sees 2560x1440 again.
 */
package it.ralletix.aprilia.navigator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.DiscoveryLink;
import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.SearchRequest;
import com.nokia.maps.PlacesLink;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.ralletix.aprilia.navigator.places.PlaceManager;

/** Rules behind the navigator features, through NativeToolkit: far maneuvers, safety spots, category completion, searches without a fix, map size. */
@RunWith(RobolectricTestRunner.class)
public class NavigatorRulesTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own harness and
     * captured output.
     */
    private final NavigatorHarness h = new NavigatorHarness();
    private NativeToolkit nav;

    @Before
    public void setUp() {
        h.start();
        nav = h.nav;
    }

    @After
    public void tearDown() throws Exception {
        h.finish();
    }

    @Test
    public void farManeuversShowGoStraightAndTheCurrentRoad() throws Exception {
        h.planRoute();
        nav.startTurnByTurnNavigation();
        // The fixes move east along the latitude of both inserted waypoints; the first lies just
        // short of the one at longitude 10.64.
        NavigatorHarness.gps(43.6614, 10.6398);
        NavigatorHarness.gps(43.6614, 10.6610);
        NavigatorHarness.gps(43.6614, 10.6620);
        // the stopover at junction 4 is 2.2 km ahead
        assertEquals(1, nav.getNextManeuverIconId());
        // the after-next slot shows the far maneuver itself (a left turn at the stopover)
        assertEquals(11, nav.getAfterNextManeuverIconId());
        // -1 means the after-next slot shows no distance while it holds the far maneuver.
        assertEquals(-1, nav.getDistanceToAfterNextManeuver());
        assertEquals("SS67 - Via Tosco Romagnola", nav.getNextRoadName());
    }

    @Test
    public void aSafetySpotAheadTakesTheAfterNextSlot() throws Exception {
        h.planRoute();
        nav.startTurnByTurnNavigation();
        NavigatorHarness.gps(43.6614, 10.6398);
        NavigatorHarness.gps(43.6614, 10.6610);
        NavigatorHarness.gps(43.6614, 10.6700);
        // From 10.6700 to 10.6790 the bike moves 0.009° of longitude. At this latitude that is
        // about 724 m (111195 m × cos 43.66° ≈ 80.4 km per degree), which matches 805 − 80 within
        // the tolerances.
        assertEquals(204, nav.getAfterNextManeuverIconId());
        assertEquals(805, nav.getDistanceToAfterNextManeuver(), 3);
        NavigatorHarness.gps(43.6614, 10.6790);
        assertEquals(80, nav.getDistanceToAfterNextManeuver(), 3);
        // 10.6850 lies past the point about 80 m beyond 10.6790, where the spot was expected.
        NavigatorHarness.gps(43.6614, 10.6850);
        // camera passed: the after-next maneuver again, counted from the next one
        assertEquals(205, nav.getNextManeuverIconId());
        assertEquals(13, nav.getAfterNextManeuverIconId());
        assertEquals(1510, nav.getDistanceToAfterNextManeuver(), 5);
    }

    @Test
    public void categorySearchCompletesOnceAllDetailsArrived() {
        nav.searchByType("petrol-station");
        NavigatorHarness.idle();
        // The details arrive through main-looper tasks, so the completion only shows after idle.
        assertEquals(1, h.sent("SearchByTypeCompleted"));
        assertEquals(3, nav.getSearchTypeResultCount());
        nav.searchByType("ferry-terminal");
        NavigatorHarness.idle();
        assertEquals(2, h.sent("SearchByTypeCompleted"));
        // A category with no places still sends one completion, with a count of zero.
        assertEquals(0, nav.getSearchTypeResultCount());
    }

    @Test
    public void categorySearchCountsOnlyItsOwnPlaces() throws Exception {
        // a new search while the details of the last one are still on their way
        nav.searchByType("petrol-station");
        // Runs only the first queued task, so the first search's details are still pending when
        // the second starts. One completion and three results, not six, show that the stale
        // details are not counted.
        shadowOf(Looper.getMainLooper()).runOneTask();
        nav.searchByType("petrol-station");
        NavigatorHarness.idle();
        assertEquals(1, h.sent("SearchByTypeCompleted"));
        assertEquals(3, nav.getSearchTypeResultCount());
        // a page with a link to more results besides its places
        List<DiscoveryResult> items = new ArrayList<>();
        new SearchRequest("petrol-station").setSearchArea(new GeoCoordinate(NavigatorHarness.START_LAT, NavigatorHarness.START_LON), 5000)
                .execute((page, error) -> items.addAll(page.getItems()));
        NavigatorHarness.idle();
        // The DiscoveryLink constructor is not public, so reflection builds one that wraps the
        // first place's link. The page then holds a non-place item.
        Constructor<DiscoveryLink> link = DiscoveryLink.class.getDeclaredConstructor(PlacesLink.class);
        link.setAccessible(true);
        items.add(link.newInstance(PlacesLink.unwrap(items.get(0))));
        // This standalone PlaceManager reports to Unity too, so the completion count rises to 2.
        // The result count of 3 shows the link item is not counted.
        PlaceManager places = new PlaceManager(NavigatorHarness.map(), 15, RuntimeEnvironment.getApplication());
        places.SetSearchByTypeResult(items);
        NavigatorHarness.idle();
        assertEquals(2, h.sent("SearchByTypeCompleted"));
        assertEquals(3, places.GetSearchTypeResultCount());
    }

    @Test
    public void searchesAndRoutesBeforeTheFirstFixFindNothing() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With no last known location, the new toolkit's positioning has no start position.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // a second map, whose positioning has had no fix yet
        NativeToolkit fresh = new NativeToolkit();
        fresh.presentMapView();
        NavigatorHarness.idle();
        fresh.startDestinationSearch("Peccioli");
        fresh.searchByType("petrol-station");
        NavigatorHarness.idle();
        assertEquals(0, fresh.getAddressFoundArray().length);
        // Both searches still report to Unity, each exactly once, with empty results.
        assertEquals(1, h.sent("OnDestinationsFoundMessage"));
        assertEquals(1, h.sent("SearchByTypeCompleted"));
        assertEquals(0, fresh.getSearchTypeResultCount());
        // a route needs the start position
        fresh.addWaypoint(43.69f, 10.72f);
        fresh.calculateRoute();
        NavigatorHarness.idle();
        // The route fails because no start position exists.
        assertEquals(1, h.sent("OnCalculateRouteFailed"));
    }

    @Test
    public void mapSizeLeavesRoomForTheOdometer() {
        android.app.Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        android.view.View frame = (android.view.View) activity.findViewById(R.id.navigatorMapContainer).getParent();
        // 2560 − 2 × 350 = 1860 and 1440 − 2 × 180 = 1080, where 180 is an eighth of the height.
        assertEquals(1860, frame.getLayoutParams().width);
        assertEquals(1080, frame.getLayoutParams().height);
        // 4:3 screen: 350/(4/3*1440) of the width goes each side, an eighth of the height top and bottom
        NativeToolkit.m_width = 2048;
        NativeToolkit.m_height = 1536;
        try {
            // Building the map adds another map container to the activity; the dimensions are
            // restored even if the constructor throws.
            new NavigatorMap(activity);
        } finally {
            NativeToolkit.m_width = 2560;
            NativeToolkit.m_height = 1440;
        }
        java.util.List<android.view.View> containers = new java.util.ArrayList<>();
        collect(activity.findViewById(android.R.id.content), containers);
        // Takes the last container found in a depth-first walk as the one just built.
        android.view.View second = (android.view.View) containers.get(containers.size() - 1).getParent();
        assertEquals(2048 - 746, second.getLayoutParams().width);
        assertEquals(1536 - 384, second.getLayoutParams().height);
    }

    /**
     * Pre-order depth-first walk that collects every view with the map-container id.
     */
    private static void collect(android.view.View view, java.util.List<android.view.View> found) {
        if (view.getId() == R.id.navigatorMapContainer) found.add(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), found);
    }
}
