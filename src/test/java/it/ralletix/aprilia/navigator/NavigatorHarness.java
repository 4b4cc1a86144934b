/*
 * Drives the navigator under Robolectric the way the Unity host would, and reads back what reached
 * Unity. start() copies every byte written to System.out into a buffer and then builds
 * V4MNativeActivity. It sets up a NativeToolkit with the receiver name, the screen size, a first
 * GPS fix and the presented map, and attaches a PrintingBlueDash. sent, lastArgument and waitFor
 * count Unity messages by searching that buffer for "NativeMessageReceiver.<method>(", so they see
 * nothing before start(). finish() stops guidance, runs HostActions' services and puts the
 * original System.out back.
 */
package it.ralletix.aprilia.navigator;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.ralletix.apriliaBlueDash.V4MNativeActivity;

/** Starts the app as Unity does, presents the map, feeds GPS fixes and reads what reached Unity. */
public class NavigatorHarness {
    /**
     * Starting fix fed by start(); tests also use it as the centre of their own searches.
     */
    static final double START_LAT = 43.6614, START_LON = 10.6261;

    /**
     * Everything printed after start(); each write and each read locks it.
     */
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    /**
     * The stream in place before start(); finish() restores it, and every captured byte is still
     * forwarded to it.
     */
    private PrintStream original;
    public NativeToolkit nav;

    public void start() {
        System.gc();
        original = System.out;
        // Each byte is appended to the buffer and also written to the original stream; autoflush
        // is on, so each println reaches both at once.
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                synchronized (captured) {
                    captured.write(b);
                }
                original.write(b);
            }
        }, true));
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(V4MNativeActivity.class).setup();
        HostActions.reset();
        nav = new NativeToolkit();
        // This receiver name must match the "NativeMessageReceiver." prefix that sent and
        // lastArgument search for.
        nav.initialize("NativeMessageReceiver");
        // These are the values mapSizeLeavesRoomForTheOdometer puts back into
        // NativeToolkit.m_width and m_height after its 4:3 check.
        nav.notifyScreenSize(2560, 1440);
        gps(START_LAT, START_LON);
        // The first fix is simulated before the map is presented, and the looper is drained before
        // the dash is attached.
        nav.presentMapView();
        idle();
        nav.setBluedash(dash);
    }

    /**
     * Created with the harness, so it already exists when start() hands it to setBluedash.
     */
    public final PrintingBlueDash dash = new PrintingBlueDash();

    /** Stops guidance and lets the service deliver its last messages, so nothing outlives the test. */
    public void finish() throws Exception {
        nav.stopTurnByTurnNavigation();
        HostActions.runServices();
        System.setOut(original);
    }

    public static void idle() {
        // Runs every main-looper task that is due now; the looper clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void gps(double lat, double lon) {
        LocationManager manager = (LocationManager) UnityPlayer.currentActivity.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Accuracy of 5 m and the current wall-clock time.
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        // The GPS provider is enabled before the location is simulated.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        // Drains the main looper so listeners posted there have seen the fix before gps returns.
        idle();
    }

    /** How many times the method was sent to Unity so far. */
    public int sent(String method) {
        String text;
        synchronized (captured) {
            text = captured.toString();
        }
        // The trailing "(" means a method name only matches itself: "OnX" does not count "OnXY("
        // lines.
        String needle = "NativeMessageReceiver." + method + "(";
        int count = 0;
        // Each search restarts one character past the last hit, so every occurrence is counted.
        for (int i = text.indexOf(needle); i >= 0; i = text.indexOf(needle, i + 1)) count++;
        return count;
    }

    /** The argument of the last message of that method. */
    public String lastArgument(String method) {
        String text;
        synchronized (captured) {
            text = captured.toString();
        }
        String needle = "NativeMessageReceiver." + method + "(";
        int i = text.lastIndexOf(needle);
        // Returns the text between "(" and the next ")\n", so "NativeMessageReceiver.OnX(42)\n"
        // gives "42"; null if the method was never sent.
        return i < 0 ? null : text.substring(i + needle.length(), text.indexOf(")\n", i));
    }

    /** Lets time pass (main looper included) until the method has been sent count times, at most 8 s. */
    public boolean waitFor(String method, int count) throws InterruptedException {
        // 800 steps of 10 ms make the 8 s. Each step sleeps in real time for background threads
        // and advances the looper clock, so delayed main-thread tasks run.
        for (int t = 0; t < 800 && sent(method) < count; t++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked once more, so false means the count was still short after the last step.
        return sent(method) >= count;
    }

    /** Lets time pass (main looper included) until the condition holds, at most 8 s. */
    public static boolean waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int t = 0; t < 800 && !condition.getAsBoolean(); t++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return condition.getAsBoolean();
    }

    public static Map map() {
        return HostActions.mapFragment().getMap();
    }

    public static List<MapRoute> routes() {
        List<MapRoute> routes = new ArrayList<>();
        // Only MapRoute objects are kept; other map objects are skipped.
        for (MapObject o : map().getMapObjects()) if (o instanceof MapRoute) routes.add((MapRoute) o);
        return routes;
    }

    /** Start, a waypoint at junction 2, one at junction 4, destination at junction 9; the route ready. */
    public void planRoute() throws InterruptedException {
        // The counts are read before planning, so the waits expect one message more than before,
        // even after earlier plans.
        int ready = sent("OnSelectedRouteReady"), elevation = sent("OnElevationArrayReady");
        nav.addWaypoint(43.69f, 10.72f);
        nav.insertWaypoint(43.6614f, 10.64f);
        nav.insertWaypoint(43.6614f, 10.69f);
        nav.calculateRoute();
        idle();
        // Both waits return a boolean that is ignored; a timeout only shows up in the caller's
        // later assertions.
        waitFor("OnSelectedRouteReady", ready + 1);
        waitFor("OnElevationArrayReady", elevation + 1);
    }
}
