/*
 * Drives UnityBlueDash through its Impl methods the way the Unity engine would, one session per
 * model and bikebox file. open() switches the phone's Bluetooth on through PhoneAndBike and
 * returns only once frames give a nonzero RPM. Every session opened this way is kept in the open
 * list, so tearDown can close whatever a failing test left behind. All waiting is polling: await
 * and settles call idle, which runs Robolectric's main looper in 10 ms steps alongside real
 * sleeps, so both looper posts and the backends' own threads move on.
 */
package it.ralletix.apriliaBlueDash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;

import it.ralletix.apriliaBlueDash.PMP2.PMP2Controller;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;

/**
 * UnityBlueDash called as the Unity engine calls it, with the bike of a bikebox file
 * (src/test/resources/dash) beside the phone: model 3 on PMP2V4Settings, model 5 on PMP2Settings
 * (both through the hub stand-in), model 1 on settings (through the relab box stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBlueDashTest {

    /**
     * Bluetooth address that d8 passes to boxGot; RelabBox.at looks boxes up by address, so it
     * must match the box line of model1.txt.
     */
    static final String BOX = "00:80:E1:00:00:0B";

    /**
     * Each test gets a fresh root, so log numbering starts at _0 every time, which d9 relies on.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sessions still open; tearDown closes them so a failed assertion does not leave a hub link
     * that makes the next test find the hub busy.
     */
    private final List<UnityBlueDash> open = new ArrayList<>();
    /**
     * Passed to OpenSessionImpl; log files are written below this folder.
     */
    private String root;

    @Before
    public void setUp() {
        // Granted before any session opens, so LocationManager.startStandardUpdate does not fail
        // with a SecurityException and d7's simulated fix can arrive.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(V4MNativeActivity.class).setup();
        root = folder.getRoot().getAbsolutePath();
    }

    @After
    public void tearDown() throws Exception {
        // Bluetooth goes off last, only after the sessions and the hub link have closed and 300 ms
        // of looper time has run their pending posts.
        for (UnityBlueDash dash : open) dash.CloseSessionImpl();
        awaitHubLinkClosed();
        idle(300);
        PhoneAndBike.bluetoothOff();
    }

    /**
     * Rounds up to 10 ms steps: idle(300) runs 30 steps and idle(25) runs 3. Each step moves the
     * main looper's fake clock on and also sleeps for real, so other threads can run.
     */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * The 10 s limit is wall-clock time, not looper time. The final assertTrue checks once more,
     * so a condition that turns true right at the deadline still passes.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) idle(20);
        assertTrue("timed out: " + what, done.getAsBoolean());
    }

    /** Waits until the getter settles near the value (filters converge), then checks it. */
    static void settles(String what, double expected, double delta, DoubleSupplier getter) throws InterruptedException {
        // The "is" value is read when settles is called, not at timeout, so a failure shows the
        // starting value. With 100 and 0.3, anything in 99.7 to 100.3 passes.
        await(what + " near " + expected + ", is " + getter.getAsDouble(), () -> Math.abs(getter.getAsDouble() - expected) <= delta);
    }

    /**
     * A model whose backend never produces RPM would time out here, which is why d2 and d3 open
     * such sessions directly.
     */
    UnityBlueDash open(int model, String bike) throws Exception {
        PhoneAndBike.bluetoothOn("src/test/resources/dash/" + bike);
        UnityBlueDash dash = new UnityBlueDash();
        assertEquals(0, dash.OpenSessionImpl(model, root));
        open.add(dash);
        await("data from the bike", () -> dash.GetRPMImpl() > 0);
        return dash;
    }

    /**
     * Drops the session from open so that tearDown does not close it a second time.
     */
    void close(UnityBlueDash dash) throws InterruptedException {
        dash.CloseSessionImpl();
        open.remove(dash);
        awaitHubLinkClosed();
        idle(300);
    }

    /** The hub closes a link a moment after it is asked to; a session opened before that finds it busy. */
    static void awaitHubLinkClosed() throws InterruptedException {
        // Passes at once when no hub is connected, for example after a relab-only session.
        await("hub link closed", () -> PMP2Controller.getInstance().getConnectedPMP2() == null);
    }

    @Test
    public void d2_openFailsWithBluetoothOffAndSucceedsWithItOn() throws Exception {
        // With the adapter off, each model returns 1. These sessions are not added to open because
        // none started.
        for (int model : new int[]{3, 5, 1}) {
            PhoneAndBike.bluetoothOff();
            assertEquals("model " + model, 1, new UnityBlueDash().OpenSessionImpl(model, root));
        }
        close(open(3, "model3.txt"));
        close(open(5, "model5.txt"));
        // settings reads the CAN ids of caponord's signals before the relab link starts
        UnityBlueDash relab = open(1, "model1.txt");
        assertTrue(relab.IsBluetoothAuthenticated());
        // a model no backend serves opens nothing
        UnityBlueDash none = new UnityBlueDash();
        assertEquals(0, none.OpenSessionImpl(9, root));
        assertEquals(0, none.GetRPMImpl(), 0);
    }

    @Test
    public void d3_connectsToTheHubAndReportsNoFailure() throws Exception {
        UnityBlueDash dash = open(5, "model5.txt");
        assertFalse(dash.IsConnectionFailed());
        assertTrue(dash.IsBluetoothAuthenticated());
        close(dash);
        // a hub that never answers the handshake: the connection fails and the search stops
        PhoneAndBike.bluetoothOn("src/test/resources/dash/hub-silent.txt");
        UnityBlueDash mute = new UnityBlueDash();
        assertEquals(0, mute.OpenSessionImpl(3, root));
        // Added by hand so that tearDown still closes it; open() would have timed out waiting for
        // RPM.
        open.add(mute);
        await("connection failed", mute::IsConnectionFailed);
    }

    @Test
    public void d4_telemetryFromTheFramesOnEachBackend() throws Exception {
        UnityBlueDash v4 = open(3, "model3.txt");
        // Filtered values converge, so they go through settles. The raw values below are read once
        // speed has settled.
        settles("speed", 100, 0.3, v4::GetSpeedImpl);
        settles("water", 90, 1.5, v4::GetWaterTempImpl);
        assertEquals(3, v4.GetGearImpl());
        assertEquals(-30, v4.GetRollImpl(), 0.3);
        assertEquals(9000, v4.GetRPMImpl(), 5);
        assertEquals(62.5, v4.GetTorqueImpl(), 0.3);
        // 62.5 × 9000 / 60 × 6.28 / 1000 = 58.875, in kW.
        assertEquals(62.5 * 9000 / 60 * 6.28 / 1000, v4.GetPowerImpl(), 0.3);
        // max torque 112 Nm at 9000 rpm in max_torque
        assertEquals((112 - 62.5) * 9000 / 60 * 6.28 / 1000, v4.GetPowerResImpl(), 0.3);
        assertEquals(40, v4.GetGasImpl(), 0.3);
        assertEquals(5, v4.GetSlipImpl(), 0.1);
        assertEquals(15, v4.GetFuelConsumptionImpl(), 0.2);
        assertEquals(12.8, v4.GetVbattImpl(), 0.1);
        assertEquals(0, v4.GetAccelerationImpl(), 0.05);
        close(v4);

        UnityBlueDash rs = open(5, "model5.txt");
        settles("speed", 100, 0.3, rs::GetSpeedImpl);
        settles("water", 90, 1.5, rs::GetWaterTempImpl);
        settles("battery", 12.5, 0.15, rs::GetVbattImpl);
        // slip: (106 * 0.99 - 100) / (106 * 0.99)
        settles("slip", 4.71, 0.3, rs::GetSlipImpl);
        assertEquals(6, rs.GetGearImpl());
        assertEquals(10000, rs.GetRPMImpl(), 5);
        assertEquals(50, rs.GetGasImpl(), 0.3);
        // coppia_rs125 at 10000 rpm between throttle 40 (6.78) and 50 (8.62), farfalla 44
        assertEquals(7.516, rs.GetTorqueImpl(), 0.05);
        // 7.516 × 10000 / 60 × 6.28 / 1000 ≈ 7.867, the value subtracted on the next line.
        assertEquals(7.516 * 10000 / 60 * 6.28 / 1000, rs.GetPowerImpl(), 0.1);
        // 11 × 10000 / 60 × 6.28 / 1000 ≈ 11.513, so the expected reserve is about 3.65.
        assertEquals(11 * 10000 / 60 * 6.28 / 1000 - 7.867, rs.GetPowerResImpl(), 0.1);
        // 106 km/h over benzina_rs125 (6.668 mg/cycle at 5000 cycles/min) in l/h
        assertEquals(106 / (6.668 * 60 / 1e6 / 0.72 * 5000), rs.GetFuelConsumptionImpl(), 0.3);
        close(rs);

        UnityBlueDash relab = open(1, "model1.txt");
        settles("speed", 100, 0.3, relab::GetSpeedImpl);
        settles("water", 90, 1.5, relab::GetWaterTempImpl);
        // analog battery 0xB1BC / 3640
        settles("battery", 12.5, 0.05, relab::GetVbattImpl);
        assertEquals(3, relab.GetGearImpl());
        assertEquals(9000, relab.GetRPMImpl(), 5);
        assertEquals(62.5, relab.GetTorqueImpl(), 0.3);
        assertEquals(40, relab.GetGasImpl(), 0.3);
        assertEquals(5, relab.GetSlipImpl(), 0.1);
        // the roll filter of settings scales by 1.02 a tick: 1.02 * 0.35 * 30 / (1 - 1.02 * 0.65)
        assertEquals(-1.02 * 0.35 * 30 / (1 - 1.02 * 0.65), relab.GetRollImpl(), 0.3);
    }

    @Test
    public void d5_riderAidStateFromTheFrames() throws Exception {
        // above 70 degC the shift-up point is 10900 rpm (V4) or 13500 rpm (model 1), so 9000 rpm
        // is on the V4 ramp only: (9000 - 10900 + 2500) / 2500
        riderAid(open(3, "model3.txt"), 0.24);
        // For model 1 the same formula gives (9000 − 13500 + 2500) / 2500 = −0.8, and the expected
        // alpha is 0.
        riderAid(open(1, "model1.txt"), 0);
    }

    /**
     * Closes the session it is given, so the caller can open the next model straight away.
     */
    void riderAid(UnityBlueDash dash, double alpha) throws Exception {
        // Both values come from frames, so the test waits until both have arrived before reading
        // the other rider-aid values.
        await("ATC level and reference", () -> dash.GetATClevelImpl() == 4 && dash.GetAtcReferenceImpl() == 4);
        assertEquals(2, dash.GetAWClevelImpl());
        assertEquals(1, dash.GetSystemActivatedImpl());
        assertEquals(1, dash.GetAprcStatusImpl());
        assertEquals(0, dash.GetSwitchViews());
        settles("gear alpha", alpha, 0.01, dash::GetGearAlphaImpl);
        assertEquals(3, dash.GetIdealGearImpl());
        assertEquals(0, dash.GetSlipWarnImpl());
        // 100 km/h against an ideal 90: the track warning saturates (negated)
        dash.SetIdealSpeedImpl(90);
        settles("track warning", -1, 0.05, dash::GetTrackWarningImpl);
        close(dash);
    }

    @Test
    public void d6_tripTotalsAreSavedAndReset() throws Exception {
        // Each run drives, closes and reopens the same model, so the totals must come back from
        // what the close saved.
        String[][] runs = {{"3", "model3.txt"}, {"5", "model5.txt"}, {"1", "model1.txt"}};
        for (String[] run : runs) {
            int model = Integer.parseInt(run[0]);
            UnityBlueDash dash = open(model, run[1]);
            // the speed filter rises towards 100 km/h while the distance grows
            await("distance and max speed", () -> dash.GetTripDistanceImpl() > 0.01 && dash.GetTripMaxSpeedImpl() > 50);
            double distance = dash.GetTripDistanceImpl(), maxSpeed = dash.GetTripMaxSpeedImpl();
            close(dash);
            UnityBlueDash again = open(model, run[1]);
            // The reopened session continues from the saved total and keeps adding, hence at
            // least, not equal.
            assertTrue("model " + model, again.GetTripDistanceImpl() >= distance);
            assertTrue(again.GetTripMaxSpeedImpl() >= maxSpeed);
            again.ResetTripValueImpl();
            assertEquals(0, again.GetTripMaxSpeedImpl(), 0);
            assertEquals(0, again.GetTripMaxRollImpl(), 0);
            // Below 0.01 rather than zero, because distance grows again between the reset and the
            // read.
            assertTrue(again.GetTripDistanceImpl() < 0.01);
            close(again);
        }
    }

    @Test
    public void d7_gpsPositionAndAccuracy() throws Exception {
        UnityBlueDash dash = open(3, "model3.txt");
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.6167);
        fix.setLongitude(9.2811);
        fix.setAccuracy(4f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // The fix reaches LocationManager through the main looper, so await's idle steps deliver
        // it. Accuracy is the sign that it has arrived.
        shadowOf(manager).simulateLocation(fix);
        await("accuracy", () -> dash.GetAccuracy() == 4);
        assertEquals(45.6167, dash.Getlatitude(), 0);
        assertEquals(9.2811, dash.Getlongitude(), 0);
    }

    @Test
    public void d8_commandsReachTheBike() throws Exception {
        UnityBlueDash v4 = open(3, "model3.txt");
        await("ATC level", () -> v4.GetATClevelImpl() == 4);
        v4.SetATCLevelRequestImpl(5);
        // byte 1 = request flag | 5 << 1 (AWC request 0)
        await("0x600 with the ATC request", () -> PhoneAndBike.hubGot("CAN 600 ").stream().anyMatch(f -> f.substring(10, 12).equals("0B")));
        v4.SetLapCompletedImpl();
        await("0x600 with the lap flag", () -> PhoneAndBike.hubGot("CAN 600 ").stream().anyMatch(f -> f.endsWith("40")));
        close(v4);

        UnityBlueDash relab = open(1, "model1.txt");
        // hubGot and boxGot only count messages received since the latest bluetoothOn, so nothing
        // from the V4 session above matches.
        relab.SetIraceStatusImpl(1);
        relab.SetATCLevelRequestImpl(5);
        await("relab payload with the ATC request", () -> PhoneAndBike.boxGot(BOX, "PAYLOAD ").stream().anyMatch(p -> p.substring(10, 12).equals("0B")));
    }

    @Test
    public void d9_loggingFilesPerCircuitAndLap() throws Exception {
        UnityBlueDash v4 = open(3, "model3.txt");
        v4.SetDataRecordingImpl(1);
        // With no circuit selected, logs go to the Logs folder, and the first line is the header.
        File logs = new File(root, "Logs/Logfile_0.txt");
        await("log file", () -> lines(logs) > 3);
        assertTrue(Files.readAllLines(logs.toPath()).get(0).startsWith("CLOCK (s)\tLAPTIME (s)\tSPEED (km/h)"));
        // From here on the session writes into the circuit's own folder, again starting at _0.
        v4.SetCurrentCircuitImpl(3);
        File misano = new File(root, "circuits/Misano");
        await("circuit file", () -> lines(new File(misano, "Logfile_0.txt")) > 1);
        // A GPS position adds a line to the _track file that FileManager opens while a circuit is
        // selected.
        v4.SetGpsImpl(45.6, 9.28, 45.6, 9.28, 120.5);
        await("track line", () -> lines(new File(misano, "Logfile_0_track.txt")) > 0);
        v4.SetLapCompletedImpl();
        await("lap file", () -> new File(misano, "Logfile_1.txt").exists());
        // FileManager sets LAPTAG to n of the newest file, so the second file, _1, gives tag 1.
        await("lap tag", () -> v4.GetLapTag() == 1);
        close(v4);

        // RS125 with a circuit: one file, not a new one every tick
        UnityBlueDash rs = open(5, "model5.txt");
        rs.SetCurrentCircuitImpl(30);
        rs.SetDataRecordingImpl(1);
        File custom = new File(root, "circuits/custom_30");
        await("RS125 log file", () -> lines(new File(custom, "Logfile_0.txt")) > 5);
        // createNewFile takes the first unused n, so a new file on every tick would have produced
        // _1.
        assertFalse(new File(custom, "Logfile_1.txt").exists());
    }

    /**
     * Both a missing file and a failed read count as 0 lines, so awaits simply poll again.
     */
    static int lines(File file) {
        try {
            return file.exists() ? Files.readAllLines(file.toPath()).size() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Test
    public void d10_navigatorInfoGoesToTheHubAsC6() throws Exception {
        UnityBlueDash dash = open(3, "model3.txt");
        await("connected", () -> dash.isNavigatorAllowed());
        dash.UpdateDashboardNavigatorInfo(1, 2, 0, 300, true, 50, true, 12, 5000, 1000, true, "Via Roma", true, false, true);
        // The whole message is compared, so any field encoded differently fails the match.
        await("0xC6 message", () -> PhoneAndBike.hubGot("MSG C6").contains(
                "MSG C6010102000000012C0002320003000C0013880003E8000456696120526F6D6100060300"));
    }

    @Test
    public void d11_ignitionOffSavesAndExits() throws Exception {
        // This file switches ignition off, and the session sets exit on its own; the test never
        // calls close.
        UnityBlueDash dash = open(3, "model3-ignition-off.txt");
        await("exit", () -> dash.GetExitImpl() == 1);
        SharedPreferences saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("UnityAndroidBlueDashSettingsPMP2V4Preferences", Context.MODE_PRIVATE);
        assertEquals(6, saved.getInt("datiUtente_length", 0));
        // Entry 0 must be positive once the bike has been ridden before exit.
        assertTrue(Double.parseDouble(saved.getString("datiUtente_0", "0")) > 0);
    }

    @Test
    public void d12_closeSavesAndAReopenedSessionCountsOnce() throws Exception {
        UnityBlueDash rs = open(5, "model5.txt");
        await("distance", () -> rs.GetTripDistanceImpl() > 0.01);
        // Called directly rather than through close(), so rs stays in open and GetExitImpl can be
        // checked.
        rs.CloseSessionImpl();
        awaitHubLinkClosed();
        assertEquals(1, rs.GetExitImpl());
        SharedPreferences saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("UnityAndroidBlueDashSettingsRSPreferences", Context.MODE_PRIVATE);
        // The saved entry 0 must match the trip distance to within 1e-3.
        assertEquals(rs.GetTripDistanceImpl(), Double.parseDouble(saved.getString("datiUtente_0", "0")), 1e-3);
        idle(300);
        // the same object opens again: one connector, one filter timer, 100 km/h
        assertEquals(0, rs.OpenSessionImpl(5, root));
        // Lets the speed filter reach its level before the distance is measured.
        idle(1500);
        double start = rs.GetTripDistanceImpl();
        long t0 = System.currentTimeMillis();
        idle(2000);
        // Distance over elapsed real hours: for example, 0.0556 km in 2 s gives about 100 km/h.
        double kmh = (rs.GetTripDistanceImpl() - start) / ((System.currentTimeMillis() - t0) / 3600000.0);
        // twice that if two connectors had started two filter timers
        assertTrue("km/h " + kmh, kmh > 50 && kmh < 150);
        // a V4 session on the same object then reads the V4 bike, not the RS125's last values
        close(rs);
        PhoneAndBike.bluetoothOn("src/test/resources/dash/model3.txt");
        assertEquals(0, rs.OpenSessionImpl(3, root));
        open.add(rs);
        await("V4 gear", () -> rs.GetGearImpl() == 3);
    }
}
