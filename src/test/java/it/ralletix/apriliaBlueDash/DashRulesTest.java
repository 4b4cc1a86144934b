/*
 * Runs UnityBlueDash, DataLog and the PMP2 classes against PhoneAndBike. PhoneAndBike plays a
 * scripted bike file over simulated Bluetooth and records what the hub and the box receive. open()
 * switches Bluetooth on with a file from src/test/resources/dash, opens a session for a model
 * number and waits for nonzero RPM. bikeOnce writes a variant without its "repeat" lines, plus
 * extra lines, to a temporary file. The 0x600 frames sent to the hub are read back as hex text
 * through frames and byteOf. DataLog tests give it settings objects directly and use the Rs125
 * hook to stall or observe a logging tick. tearDown closes any session, waits for the hub link to
 * close and switches Bluetooth off.
 */
package it.ralletix.apriliaBlueDash;

import static it.ralletix.apriliaBlueDash.UnityBlueDashTest.await;
import static it.ralletix.apriliaBlueDash.UnityBlueDashTest.awaitHubLinkClosed;
import static it.ralletix.apriliaBlueDash.UnityBlueDashTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.dralelix.dquidpmp2.core.PMP2;

import it.ralletix.apriliaBlueDash.PMP2.PMP2Connector;
import it.ralletix.apriliaBlueDash.PMP2.PMP2Controller;
import it.ralletix.apriliaBlueDash.PMP2.PMP2Settings;
import it.ralletix.apriliaBlueDash.PMP2.PMP2V4Settings;

/**
 * Rules that need the bike on the other end: handlebar-button timing, the 0x600
 * frame counter and lap flag, the gear clamp of settings, a closed relab session leaving the next
 * one's link alone, the relab handshake, one save at ignition off, restarting a search, and no
 * search restarts after a connector is closed; and for logging, DataLog's choice of source and
 * its ticks against a restart or a stop.
 */
@RunWith(RobolectricTestRunner.class)
public class DashRulesTest {

    /**
     * Holds the bike files and the log roots; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UnityBlueDash dash;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(V4MNativeActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        // dash is set only by tests that open a session.
        if (dash != null) dash.CloseSessionImpl();
        awaitHubLinkClosed();
        idle(300);
        PhoneAndBike.bluetoothOff();
    }

    void open(int model, String bike) throws Exception {
        PhoneAndBike.bluetoothOn("src/test/resources/dash/" + bike);
        dash = new UnityBlueDash();
        // OpenSessionImpl returns 0 when the session opens.
        assertEquals(0, dash.OpenSessionImpl(model, "target/dash-rules"));
        // Nonzero RPM is the sign that bike data is flowing.
        await("data from the bike", () -> dash.GetRPMImpl() > 0);
    }

    /** A bike file in the temporary folder: the lines of one in src/test/resources/dash, played once, and more. */
    String bikeOnce(String from, String... more) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("src/test/resources/dash", from)))
            if (!line.startsWith("repeat")) lines.add(line);
        lines.addAll(List.of(more));
        Path file = folder.newFile().toPath();
        Files.write(file, lines);
        return file.toString();
    }

    static int byteOf(String frame, int index) {
        // "CAN 600 " is 8 characters, and each byte follows as two hex digits: byte 0 is
        // characters 8–9 and byte 2 is characters 12–13. "2A" reads as 42.
        return Integer.parseInt(frame.substring(8 + 2 * index, 10 + 2 * index), 16);
    }

    static List<String> frames() {
        // byteOf depends on every entry starting with this 8-character prefix.
        return PhoneAndBike.hubGot("CAN 600 ");
    }

    @Test
    public void mapButtonsToggleIraceAfterALongHoldAndViewsAfterAShortOne() throws Exception {
        // model3-buttons.txt: both held 0.3-1.5 s, then 2.5-2.8 s, then mapdown alone
        open(3, "model3-buttons.txt");
        dash.SetIraceStatusImpl(1);
        // iRace shows as bit 0x20 of byte 0 together with byte 2 equal to 1.
        await("iRace on in byte 0 bit 5 and byte 2", () -> frames().stream().anyMatch(f -> (byteOf(f, 0) & 0x20) != 0 && byteOf(f, 2) == 1));
        assertEquals(0, dash.GetSwitchViews());
        // the short hold switches views on the release of one button; iRace stays on
        await("views switched", () -> dash.GetSwitchViews() == 1);
        idle(500);
        List<String> sent = frames();
        String last = sent.get(sent.size() - 1);
        assertEquals(0x20, byteOf(last, 0) & 0x20);
        assertEquals(1, byteOf(last, 2));
        // the 5-bit frame counter runs 1..31, 0, 1.. beside the iRace bit
        await("33 frames", () -> frames().size() >= 33);
        sent = frames();
        for (int i = 1; i < 33; i++)
            assertEquals(sent.get(i), (byteOf(sent.get(i - 1), 0) + 1) % 32, byteOf(sent.get(i), 0) & 0x1F);
    }

    @Test
    public void viewsSwitchOnTheReleaseOfOneMapButtonOnTheRelabLink() throws Exception {
        // model1-buttons.txt: both held 0.3-0.6 s, then mapdown alone
        open(1, "model1-buttons.txt");
        await("views switched", () -> dash.GetSwitchViews() == 1);
    }

    @Test
    public void lapFlagStaysInByte7ForAbout2Seconds() throws Exception {
        open(3, "model3.txt");
        dash.SetLapCompletedImpl();
        await("lap flag", () -> frames().stream().anyMatch(f -> byteOf(f, 7) == 0x40));
        long on = System.currentTimeMillis();
        // Recording the size means the cleared flag must come from a frame newer than the first
        // flagged one.
        int flagged = frames().size();
        await("lap flag cleared", () -> byteOf(frames().get(frames().size() - 1), 7) == 0
                && frames().size() > flagged);
        long seconds = System.currentTimeMillis() - on;
        // 1.5–5 s leaves room for polling delays around the roughly 2 s hold.
        assertTrue("flag held " + seconds + " ms", seconds > 1500 && seconds < 5000);
    }

    @Test
    public void gearSignalAboveSixReadsAsNeutralOnTheRelabLink() throws Exception {
        open(1, "model1-gear7.txt");
        // the frame with the gear also carries the ATC level
        await("ATC level", () -> dash.GetATClevelImpl() == 4);
        idle(300);
        assertEquals(0, dash.GetGearImpl());
    }

    @Test
    public void aClosedRelabSessionLeavesTheNextSessionsLinkUp() throws Exception {
        open(1, "model1.txt");
        await("battery above 5 V", () -> dash.GetVbattImpl() > 5);
        dash.CloseSessionImpl();
        idle(300);
        open(1, "model1.txt");
        // past the 4.5 s no-data timeout of the closed session, the box still gets the new one's frames
        idle(6000);
        // The baseline count means only frames sent after the timeout satisfy the wait.
        int sent = PhoneAndBike.boxGot(UnityBlueDashTest.BOX, "PAYLOAD").size();
        await("frames to the box", () -> PhoneAndBike.boxGot(UnityBlueDashTest.BOX, "PAYLOAD").size() > sent);
    }

    @Test
    public void theRelabSessionOpensOnlyOnceTheBoxAcknowledgesTheDataSetting() throws Exception {
        PhoneAndBike.bluetoothOn(bikeOnce("model1.txt", "silent data"));
        dash = new UnityBlueDash();
        assertEquals(0, dash.OpenSessionImpl(1, "target/dash-rules"));
        await("authenticated", dash::IsBluetoothAuthenticated);
        idle(1000);
        // Authenticated, yet after a further second RPM is still 0: no bike data arrives after the
        // played lines.
        assertEquals(0, dash.GetRPMImpl(), 0);
    }

    static long timerThreads() {
        // java.util.Timer names its threads "Timer-N" by default, so this counts live timers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void ignitionOffOnTheRelabLinkSchedulesOneSave() throws Exception {
        PhoneAndBike.bluetoothOn(bikeOnce("model1.txt", "analog 1000 0000 20 1F40"));
        dash = new UnityBlueDash();
        assertEquals(0, dash.OpenSessionImpl(1, "target/dash-rules"));
        await("battery above 5 V", () -> dash.GetVbattImpl() > 5);
        long timers = timerThreads();
        // The appended line makes GetExitImpl report 1.
        await("exit", () -> dash.GetExitImpl() == 1);
        // one delayed save, not one more for each 30 ms tick until the first one runs
        assertTrue("timer threads " + timers + " -> " + timerThreads(), timerThreads() - timers < 5);
    }

    /** An RS125 source for a DataLog: each logging tick reads the lap time, which runs the hook first. */
    static class Rs125 extends PMP2Settings {
        /**
         * volatile so a hook set on the test thread is seen by the logging thread.
         */
        volatile Runnable hook = () -> { };

        @Override
        public double GetLapTime() {
            hook.run();
            return super.GetLapTime();
        }
    }

    Rs125 rs125() {
        Rs125 rs = new Rs125();
        // zeroSettings must succeed; the data path points into the temporary folder, so the Logs
        // and circuits files land there.
        assertTrue(rs.zeroSettings(RuntimeEnvironment.getApplication()));
        rs.unityPersistentDataPath = folder.getRoot().getPath();
        return rs;
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void aLogStoppedDuringATickWaitsForItsLine() throws Exception {
        Rs125 rs = rs125();
        CountDownLatch inTick = new CountDownLatch(1);
        // The hook signals that a tick has begun, then stalls 200 ms so StopDataLog is called
        // mid-tick.
        rs.hook = () -> { inTick.countDown(); pause(200); };
        DataLog log = new DataLog();
        log.pmp2Settings = rs;
        log.StartDataLog();
        assertTrue(inTick.await(5, TimeUnit.SECONDS));
        log.StopDataLog();
        // At least 2 lines means the stalled tick's line was written before the stop returned.
        assertTrue(UnityBlueDashTest.lines(new File(folder.getRoot(), "Logs/Logfile_0.txt")) >= 2);
    }

    @Test
    public void aCircuitChangeRestartsTheLogWithNoTickAlongsideTheRestartingOne() throws Exception {
        Rs125 rs = rs125();
        File custom = new File(folder.getRoot(), "circuits/custom_30/Logfile_0.txt");
        AtomicReference<Thread> first = new AtomicReference<>();
        AtomicInteger linesMeanwhile = new AtomicInteger(-1);
        // The first thread that runs a tick is recorded. Only on that thread, once the custom
        // circuit file exists, does the hook wait 300 ms and count that file's lines.
        rs.hook = () -> {
            first.compareAndSet(null, Thread.currentThread());
            if (Thread.currentThread() == first.get() && custom.exists()) {
                pause(300);
                linesMeanwhile.set(UnityBlueDashTest.lines(custom));
            }
        };
        DataLog log = new DataLog();
        log.pmp2Settings = rs;
        log.StartDataLog();
        await("log", () -> UnityBlueDashTest.lines(new File(folder.getRoot(), "Logs/Logfile_0.txt")) > 2);
        // Circuit 30 is logged to circuits/custom_30.
        rs.SetCircuitId(30);
        await("restarting tick", () -> linesMeanwhile.get() >= 0);
        log.StopDataLog();
        // the new file's ticks wait for the tick that restarted it: only the header meanwhile
        assertEquals(1, linesMeanwhile.get());
    }

    @Test
    public void aLogWithTheRelabAndV4SourcesStaysInOneFileOfTheRelabCircuit() throws Exception {
        settings relab = new settings();
        // Relab circuit 3 is expected to log into circuits/Misano, while the V4 source is set to
        // circuit 5.
        relab.circuit_id = 3;
        relab.unityPersistentDataPath = folder.getRoot().getPath();
        PMP2V4Settings v4 = new PMP2V4Settings();
        v4.SetCircuitId(5);
        v4.unityPersistentDataPath = relab.unityPersistentDataPath;
        DataLog log = new DataLog();
        log.bdSettings = relab;
        log.pmp2V4Settings = v4;
        log.StartDataLog();
        File misano = new File(folder.getRoot(), "circuits/Misano");
        await("Misano log", () -> UnityBlueDashTest.lines(new File(misano, "Logfile_0.txt")) > 5);
        log.StopDataLog();
        // No Logfile_1 means the V4 circuit did not start a second file.
        assertFalse(new File(misano, "Logfile_1.txt").exists());
    }

    public static class Discoveries {
        /**
         * Incremented on the main thread and read by the polling wait, hence atomic.
         */
        final AtomicInteger count = new AtomicInteger();

        @Subscribe(tags = @Tag(PMP2Controller.ACTION_PMP2_DISCOVERED), thread = EventThread.MAIN_THREAD)
        public void onDiscovered(PMP2 pmp2) {
            count.incrementAndGet();
        }
    }

    @Test
    public void aStoppedSearchCanBeStartedAgain() throws Exception {
        PhoneAndBike.bluetoothOn("src/test/resources/dash/model5.txt");
        Discoveries discoveries = new Discoveries();
        RxBus.get().register(discoveries);
        PMP2Controller controller = PMP2Controller.getInstance();
        // what PMP2Connector.RestartSearching does, twice
        for (int search = 1; search <= 2; search++) {
            controller.stopSearchPmp2();
            controller.searchPmp2();
            // Copied into an effectively final local for the lambda.
            int expected = search;
            await("discovery " + search, () -> discoveries.count.get() >= expected);
        }
        // The search is stopped and the subscriber removed, so later discoveries do not reach it.
        controller.stopSearchPmp2();
        RxBus.get().unregister(discoveries);
    }

    @Test
    public void aConnectorClosedWhileSearchingRestartsNoMoreSearches() {
        PMP2Connector connector = new PMP2Connector(new PMP2Settings());
        connector.Connect(R.raw.rs125);
        // Connect starts a search right away.
        assertTrue(connector.IsSearching());
        connector.Disconnect();
        assertFalse(connector.IsSearching());
        // The controller is a shared instance, so its search is stopped here for the tests that
        // follow.
        PMP2Controller.getInstance().stopSearchPmp2();
    }
}
