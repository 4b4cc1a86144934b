/*
 * Robolectric tests that drive NativeToolkit through the calls Unity makes, one feature per test.
 * Each test gets a fresh NavigatorHarness, which is started before the test and finished after it.
 * Tests feed GPS fixes and idle the looper through NavigatorHarness, plan the shared route with
 * h.planRoute, and use HostActions for taps and services. They check results through the toolkit's
 * getters, the HERE map and NavigationManager singletons, and h.sent, which is read as a running
 * count of the messages sent to Unity under each name.
 */
package it.ralletix.aprilia.navigator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.StringRequest;
import com.here.android.mpa.search.TilesLink;
import com.here.android.mpa.search.TilesRequest;
import com.nokia.maps.PlacesApi;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One short test per navigator feature, through NativeToolkit as Unity calls it. */
@RunWith(RobolectricTestRunner.class)
public class NativeToolkitTest {
    /**
     * JUnit builds a new test object for each test, so every test gets its own harness.
     */
    private final NavigatorHarness h = new NavigatorHarness();
    private NativeToolkit nav;

    @Before
    public void setUp() {
        // nav is read only after start, since it comes from the started harness.
        h.start();
        nav = h.nav;
    }

    @After
    public void tearDown() throws Exception {
        // Each test's harness is finished here, pass or fail.
        h.finish();
    }

    @Test
    public void presentsTheMapUnderTheUnityViewAndTellsUnity() {
        assertEquals(1, h.sent("OnNavigatorMapReady"));
        // The Unity player view is the first child of the unityFrame, and its last child is taken
        // as the Unity surface.
        ViewGroup player = (ViewGroup) ((ViewGroup) UnityPlayer.currentActivity.findViewById(
                it.ralletix.apriliaBlueDash.R.id.unityFrame)).getChildAt(0);
        View frame = (View) player.findViewById(R.id.navigatorMapContainer).getParent();
        View unitySurface = player.getChildAt(player.getChildCount() - 1);
        assertEquals(1860, frame.getLayoutParams().width);
        assertEquals(1080, frame.getLayoutParams().height);
        // A lower z than the Unity surface means the map frame is drawn beneath it.
        assertTrue(frame.getZ() < unitySurface.getZ());
        assertNotNull(HostActions.mapFragment().getView());
    }

    @Test
    public void unityViewToFrontHidesTheMapAndStopsGestures() {
        View frame = HostActions.mapFragment().getView().getRootView().findViewById(R.id.navigatorMapContainer);
        View mapFrame = (View) frame.getParent();
        nav.sendUnityViewToFront();
        // Each visibility change is followed by an idle so that posted UI work has run before the
        // asserts.
        NavigatorHarness.idle();
        assertEquals(View.GONE, mapFrame.getVisibility());
        assertFalse(HostActions.mapFragment().getMapGesture().isAllGesturesEnabled());
        nav.sendUnityViewToBack();
        NavigatorHarness.idle();
        assertEquals(View.VISIBLE, mapFrame.getVisibility());
        assertTrue(HostActions.mapFragment().getMapGesture().isAllGesturesEnabled());
        // HideMap also hides the frame while gestures were last left enabled.
        nav.HideMap();
        NavigatorHarness.idle();
        assertEquals(View.GONE, mapFrame.getVisibility());
    }

    @Test
    public void centresOnTheUserAndReportsUserTransforms() {
        NavigatorHarness.gps(43.6750, 10.6600);
        nav.setCenterToUserPosition();
        GeoCoordinate center = NavigatorHarness.map().getCenter();
        assertEquals(43.6750, center.getLatitude(), 1e-9);
        assertEquals(10.6600, center.getLongitude(), 1e-9);
        // The count is taken after centring, so only the zoom change below is measured; a zoom set
        // directly on the map counts as one user interaction.
        int before = h.sent("OnUserInteractionMessage");
        NavigatorHarness.map().setZoomLevel(15);
        assertEquals(before + 1, h.sent("OnUserInteractionMessage"));
    }

    @Test
    public void findsDestinationsByText() {
        nav.startDestinationSearch("Peccioli");
        // The search reports back through the looper, so the message and results appear only after
        // idling.
        NavigatorHarness.idle();
        assertEquals(1, h.sent("OnDestinationsFoundMessage"));
        String[] labels = nav.getAddressFoundArray();
        assertEquals("Castello di Peccioli, Via di Mezzo 2 56037 Peccioli PI", labels[0]);
        assertEquals(3, labels.length);
        // Coordinates come back as floats, hence the 1e-4 tolerance.
        assertEquals(43.675f, nav.getDestinationLatitude(0), 1e-4);
        assertEquals(10.69f, nav.getDestinationLongitude(0), 1e-4);
    }

    @Test
    public void plansTheFastestRouteThroughTheWaypoints() throws Exception {
        h.planRoute();
        assertEquals(1, h.sent("OnSelectedRouteChanged"));
        // More than one route means alternatives were produced along with the selection.
        assertTrue(nav.getRouteCount() > 1);
        int fastest = Integer.MAX_VALUE;
        // The expected selection is the minimum traffic-free duration across all routes on the
        // map.
        for (MapRoute r : NavigatorHarness.routes()) fastest = Math.min(fastest, r.getRoute().getTtaExcludingTraffic(Integer.MAX_VALUE).getDuration());
        assertEquals(fastest, nav.getSelectedRouteTTA());
        assertEquals(9586, nav.getSelectedRouteLength(), 5);
        nav.clearRoute();
        // After clearRoute, one lone waypoint is the whole request, and the failed calculation
        // must leave no routes and report -1.
        nav.addWaypoint(45.0f, 12.0f);
        nav.calculateRoute();
        NavigatorHarness.idle();
        assertEquals(1, h.sent("OnCalculateRouteFailed"));
        assertEquals(0, nav.getRouteCount());
        assertEquals(-1, nav.getSelectedRouteTTA());
    }

    @Test
    public void aTapOnAnAlternativeSelectsItAndAlternativesHide() throws Exception {
        h.planRoute();
        int tta = nav.getSelectedRouteTTA();
        nav.enableRouteSelector();
        // The tap goes through the map view as a finger would, not through the toolkit.
        assertTrue(HostActions.tapAlternative());
        assertNotEquals(tta, nav.getSelectedRouteTTA());
        assertTrue(h.waitFor("OnSelectedRouteReady", 2));
        nav.hideAlternativesMapRoute();
        // After hiding the alternatives, only the selected route stays visible.
        long visible = NavigatorHarness.routes().stream().filter(MapObject::isVisible).count();
        assertEquals(1, visible);
    }

    @Test
    public void elevationProfileOfTheSelectedRoute() throws Exception {
        h.planRoute();
        float[] profile = nav.getElevationArray();
        // 100 samples from the start of the selected route, beginning near 14 and climbing without
        // a drop to about 90.
        assertEquals(100, profile.length);
        assertEquals(14f, profile[0], 0.01f);
        assertEquals(90f, profile[99], 2f);
        for (int i = 1; i < 100; i++) assertTrue(profile[i] >= profile[i - 1]);
    }

    @Test
    public void tollFlagFollowsTheRoads() throws Exception {
        h.planRoute();
        assertTrue(nav.isSelectedTollRoute());
        nav.clearRoute();
        // After changing the options, the same trip is planned again and must avoid toll roads.
        nav.SetOptions(0, true, false, false, false);
        h.planRoute();
        assertFalse(nav.isSelectedTollRoute());
    }

    @Test
    public void guidanceReachesStopoversAndTheEnd() throws Exception {
        h.planRoute();
        nav.startTurnByTurnNavigation();
        // The route is a flat array of triples (latitude, longitude, reached flag), one per
        // waypoint: four waypoints give 12 values.
        assertArrayEquals(new double[]{43.6614, 10.6261, 0, 43.6614, 10.64, 0, 43.6614, 10.69, 0, 43.69, 10.72, 0},
                nav.getCurrentRoute(), 1e-9);
        // About 0.0002° of longitude short of the second waypoint at 10.64, close enough to count
        // as reached.
        NavigatorHarness.gps(43.6614, 10.6398);
        assertTrue(h.sent("OnStopoverReached") > 0);
        // Index 5 is the second waypoint's flag; index 8, the third's, stays 0.
        assertEquals(1.0, nav.getCurrentRoute()[5], 0);
        assertEquals(0.0, nav.getCurrentRoute()[8], 0);
        NavigatorHarness.gps(43.6614, 10.6898);
        // Passing the third waypoint and nearing the end does not complete the route yet; only the
        // fix 0.0001° from the last waypoint does.
        NavigatorHarness.gps(43.6748, 10.6900);
        assertEquals(0, h.sent("OnRouteComplete"));
        NavigatorHarness.gps(43.6899, 10.7199);
        assertTrue(h.sent("OnRouteComplete") > 0);
        nav.stopTurnByTurnNavigation();
        assertNull(nav.getCurrentRoute());
    }

    @Test
    public void maneuverBannerAtTheRoundabout() throws Exception {
        h.planRoute();
        nav.startTurnByTurnNavigation();
        // The first fix passes the stopover and the second moves along toward the roundabout.
        NavigatorHarness.gps(43.6614, 10.6398);
        NavigatorHarness.gps(43.6614, 10.6550);
        assertEquals(104, nav.getNextManeuverIconId());
        assertEquals(2, nav.getRoundaboutExitNumber());
        // The tolerances absorb the difference between straight-line fixes and the road geometry.
        assertEquals(403, nav.getDistanceToNextManeuver(), 3);
        assertEquals("SS67 - Via Tosco Romagnola", nav.getNextRoadName());
        assertEquals(205, nav.getAfterNextManeuverIconId());
    }

    @Test
    public void destinationDistanceEtaAndSpeedLimit() throws Exception {
        h.planRoute();
        nav.startTurnByTurnNavigation();
        // 10.6350 − 10.6261 = 0.0089° of longitude, about 80.5 km per degree at latitude 43.66, so
        // about 716 m from the start.
        NavigatorHarness.gps(43.6614, 10.6350);
        long distance = nav.getDestinationDistance();
        assertEquals(nav.getSelectedRouteLength() - 716, distance, 5);
        long eta = nav.getETA();
        // The ETA is an absolute epoch time in milliseconds, expected within the next seven
        // minutes.
        assertTrue(eta > System.currentTimeMillis() && eta < System.currentTimeMillis() + 420_000);
        // 50 km/h expressed in metres per second, about 13.89.
        assertEquals(50 / 3.6f, nav.getCurrentSpeedLimit(), 0.01f);
    }

    @Test
    public void voiceLanguageVoiceAndVolume() throws Exception {
        // The voice settings are applied before any route exists, and the idle lets them take
        // effect before guidance starts.
        nav.setVoiceLanguage("ita");
        nav.EnableVoice(true);
        nav.setVolume(0.5f);
        NavigatorHarness.idle();
        h.planRoute();
        nav.startTurnByTurnNavigation();
        NavigationManager manager = NavigationManager.getInstance();
        assertEquals(1002, manager.getVoiceGuidanceOptions().getVoiceSkin().getId());
        assertEquals(0.5f, manager.getAudioPlayer().getVolume(), 0);
        nav.EnableVoice(false);
        // Turning voice off leaves no audio events enabled.
        assertTrue(manager.getEnabledAudioEvents().isEmpty());
    }

    @Test
    public void mapDataIsPrefetchedAlongTheRoute() throws Exception {
        h.planRoute();
        nav.startTurnByTurnNavigation();
        // waitUntil polls until the condition holds, and this test fails if it never does.
        assertTrue(NavigatorHarness.waitUntil(() -> "PREFETCH_SUCCESS".equals(h.lastArgument("OnDownloadStatus"))));
        assertEquals("100.0", h.lastArgument("OnDownloadProgress"));
    }

    @Test
    public void leavingTheRouteReroutes() throws Exception {
        h.planRoute();
        nav.startTurnByTurnNavigation();
        NavigatorHarness.gps(43.6614, 10.6398);
        // This fix goes past the third waypoint, after which the next fix at 10.7100 leaves the
        // final leg to 43.69, 10.72.
        NavigatorHarness.gps(43.6614, 10.6898);
        int changed = h.sent("OnSelectedRouteChanged");
        NavigatorHarness.gps(43.6614, 10.7100);
        assertTrue(h.sent("OnSelectedRouteChanged") > changed);
        // The reroute replaces the selection with a single route that starts at the current fix,
        // so the remaining distance equals its length.
        assertEquals(1, nav.getRouteCount());
        assertEquals(nav.getSelectedRouteLength(), nav.getDestinationDistance(), 2);
        NavigatorHarness.gps(43.6614, 10.7150);
        assertEquals(1, nav.getRouteCount());
        // 0.0050° of longitude at this latitude is about 403 m travelled on the new route.
        assertEquals(nav.getSelectedRouteLength() - 403, nav.getDestinationDistance(), 5);
    }

    @Test
    public void motorbikeMarkerShownCentredAndInView() {
        int interactions = h.sent("OnUserInteractionMessage");
        nav.showMotorbikeMarker(43.6700f, 10.6500f);
        assertTrue(NavigatorHarness.map().getMapObjects().stream().anyMatch(o -> o instanceof MapMarker));
        // Showing the marker moves the map, and that move is reported once as a user interaction.
        assertEquals(interactions + 1, h.sent("OnUserInteractionMessage"));
        assertTrue(nav.isMotorbikeMarkerInView());
        // A far centre at zoom 18 takes the marker out of view.
        NavigatorHarness.map().setCenter(new GeoCoordinate(43.80, 10.90), com.here.android.mpa.mapping.Map.Animation.NONE);
        NavigatorHarness.map().setZoomLevel(18);
        assertFalse(nav.isMotorbikeMarkerInView());
        nav.centerMotorbikeMarker();
        assertTrue(nav.isMotorbikeMarkerInView());
        nav.hideMotorbikeMarker();
        assertFalse(NavigatorHarness.map().getMapObjects().stream().anyMatch(o -> o instanceof MapMarker));
    }

    @Test
    public void placesByCategoryOnTheMapAndARouteToOne() throws Exception {
        nav.searchByType("petrol-station");
        NavigatorHarness.idle();
        assertEquals(1, h.sent("SearchByTypeCompleted"));
        assertEquals(3, nav.getSearchTypeResultCount());
        assertEquals("Stazione di Servizio A11 Nord", nav.getSearchTypeName(0));
        assertEquals("Autostrada Firenze-Mare, 56025 Pontedera PI", nav.getSearchTypeAddress(0));
        // Distance in metres from the search position, within 1 m.
        assertEquals(1881f, nav.getSearchTypeDistance(0), 1f);
        nav.showPlaceTypeOnMap();
        // The three objects are the three places; the map holds nothing else at this point.
        assertEquals(3, NavigatorHarness.map().getMapObjects().size());
        nav.hidePlaceTypeOnMap();
        assertEquals(0, NavigatorHarness.map().getMapObjects().size());
        nav.goToPlaceTypeFound(0);
        NavigatorHarness.idle();
        assertTrue(h.waitFor("OnSelectedRouteReady", 1));
        // Routing to a found place plans a route itself and reports it as ready.
        assertTrue(nav.getRouteCount() >= 1);
        // the station lies along the A11 between junctions 5 and 6: the route ends there, not at a junction
        assertEquals(2625, nav.getSelectedRouteLength(), 5);
        // Every route ends within 1 m of the station, not at the nearest junction.
        for (MapRoute r : NavigatorHarness.routes())
            assertEquals(0, r.getRoute().getDestination().distanceTo(new GeoCoordinate(43.6750, 10.6400)), 1);
    }

    @Test
    public void unitsChangeTheEngineButNotTheFigures() throws Exception {
        h.planRoute();
        nav.startTurnByTurnNavigation();
        NavigatorHarness.gps(43.6614, 10.6350);
        long metres = nav.getDistanceToNextManeuver();
        nav.setImperialUnitSystem();
        // Only the engine's unit setting changes; the toolkit keeps reporting metres.
        assertEquals(NavigationManager.UnitSystem.IMPERIAL, NavigationManager.getInstance().getDistanceUnit());
        assertEquals(metres, nav.getDistanceToNextManeuver());
        nav.setMetricUnitSystem();
        assertEquals(NavigationManager.UnitSystem.METRIC, NavigationManager.getInstance().getDistanceUnit());
    }

    @Test
    public void guidanceNotificationAndDashboardRelay() throws Exception {
        h.planRoute();
        // The dashboard stub records each update as an Object array, and the asserts read fixed
        // positions in it.
        PrintingBlueDash dash = new PrintingBlueDash();
        nav.setBluedash(dash);
        nav.startTurnByTurnNavigation();
        // Starting guidance sends one start request, which runServices turns into a running
        // foreground service.
        assertEquals(1, HostActions.runServices());
        ForegroundService service = (ForegroundService) HostActions.runningService(ForegroundService.class);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Guidance", shadowOf(notification).getContentTitle());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Navigator", nm.getNotificationChannel("navigatorNotificationChannelId").getName());
        // The first update, sent when guidance starts, carries 200 at position 0.
        assertEquals(200, dash.updates.get(0)[0]);
        NavigatorHarness.gps(43.6614, 10.6350);
        // Further updates arrive asynchronously after the fix, so the test polls for them.
        assertTrue(NavigatorHarness.waitUntil(() -> dash.updates.size() > 2));
        assertEquals(50, dash.updates.get(dash.updates.size() - 1)[5]);
        nav.stopTurnByTurnNavigation();
        // Any start requests sent while stopping are delivered before the last update is checked.
        HostActions.runServices();
        Object[] last = dash.updates.get(dash.updates.size() - 1);
        assertEquals(201, last[0]);
        assertEquals(false, last[13]);
    }

    @Test
    public void searchRequestsRunThroughTheConverters() throws Exception {
        AtomicReference<TilesLink> tiles = new AtomicReference<>();
        // Both requests are run directly against the search API, not through the toolkit.
        assertEquals(ErrorCode.NONE, new TilesRequest().execute((link, error) -> tiles.set(link)));
        StringRequest request = PlacesApi.getInstance().createStringRequest("petrol", new GeoCoordinate(43.6614, 10.6261), 5000);
        AtomicReference<String> text = new AtomicReference<>();
        assertEquals(ErrorCode.NONE, request.execute((data, error) -> text.set(data)));
        // The results are delivered through the looper, so they are read only after idling.
        NavigatorHarness.idle();
        assertNotNull(tiles.get());
        List<String> lines = Arrays.asList(text.get().split("\n"));
        assertEquals(3, lines.size());
        // One place per line, with the name before the first '|'.
        assertTrue(lines.get(0).startsWith("Stazione di Servizio A11 Nord|"));
    }
}
