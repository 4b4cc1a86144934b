/*
 * Runs a whole PMP2Connector session against the Pmp2Hub read from the file named by the
 * bikebox.file property. It checks that decoded signals reach an IPMP2Settings and that hub
 * commands come back on RxBus. RecordingSettings keeps the latest value of each signal and the
 * filtering and failed flags; Replies files each bus event under a short key. Its handlers run on
 * the main thread, so await advances the main looper between polls. The second test checks that a
 * session closed while no hub file is set does not stop a later Connect from finding the hub.
 */
package it.ralletix.apriliaBlueDash.PMP2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralelix.dquidpmp2.btrouter.commandreply.ReadAssociatedDeviceTableRowReply;
import com.dralelix.dquidpmp2.btrouter.event.BluetoothStatus;
import com.dralelix.sdk.core.DQData;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import bikebox.Pmp2Hub;
import it.ralletix.apriliaBlueDash.R;
import it.ralletix.apriliaBlueDash.V4MNativeActivity;

/** Through the SDK: PMP2Connector finds the hub stand-in, connects through the handshake, and
 *  the frames of the bikebox file reach the settings decoded with the rs125 DBC. */
@RunWith(RobolectricTestRunner.class)
public class PMP2ConnectorHubTest {

    /**
     * The concurrent map and volatile flags are read by the polling loop in await while the
     * connector writes them.
     */
    static class RecordingSettings implements IPMP2Settings {
        final Map<String, Double> values = new ConcurrentHashMap<>();
        volatile boolean filtering, failed;

        @Override
        public void updatePhysicalValues(Map<String, List<DQData>> signalMap) {
            // Keeps only the first DQData of each list, overwriting the signal's earlier value. An
            // empty list would throw.
            for (Map.Entry<String, List<DQData>> e : signalMap.entrySet())
                values.put(e.getKey(), e.getValue().get(0).getDoubleValue());
        }

        @Override public void startFiltering() { filtering = true; }
        @Override public void stopFiltering() { filtering = false; }
        @Override public boolean getConnectionFailed() { return failed; }
        /**
         * Thresholds play no part in these checks.
         */
        @Override public void setThresholdMultiplier(long i) { }
        @Override public void setConnectionFailed(boolean v) { failed = v; }
    }

    /**
     * Each handler stores its payload under the key the test asserts on. The status handler keeps
     * only the Bluetooth mode.
     */
    public static class Replies {
        final Map<String, Object> got = new ConcurrentHashMap<>();

        @Subscribe(tags = @Tag(PMP2Controller.ACTION_GET_SW_VERSION), thread = EventThread.MAIN_THREAD)
        public void onVersion(String version) { got.put("version", version); }

        @Subscribe(tags = @Tag(PMP2Controller.ACTION_GET_DEVICE_LIST), thread = EventThread.MAIN_THREAD)
        public void onList(HashMap<Integer, String> devices) { got.put("list", devices); }

        @Subscribe(tags = @Tag(PMP2Controller.ACTION_PMP2_BT_STATUS), thread = EventThread.MAIN_THREAD)
        public void onStatus(BluetoothStatus status) { got.put("mode", status.getMode()); }

        @Subscribe(tags = @Tag(PMP2Controller.ACTION_PMP2_READ_ASSOCIATED_TABLE_ROW), thread = EventThread.MAIN_THREAD)
        public void onRow(ReadAssociatedDeviceTableRowReply row) { got.put("row", row); }
    }

    /**
     * Advances the Robolectric main looper 10 ms per round, for up to 10 s, so main-thread
     * subscribers and posted work run while the test waits.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void connectorFindsTheHubAndFramesReachTheSettings() throws Exception {
        // The hub reads its frames from this file, so the property is set before the activity and
        // connector are built.
        System.setProperty("bikebox.file", new File("src/test/resources/bikebox/rs125.txt").getAbsolutePath());
        Robolectric.buildActivity(V4MNativeActivity.class).setup();
        RecordingSettings settings = new RecordingSettings();
        Replies replies = new Replies();
        RxBus.get().register(replies);

        PMP2Connector connector = new PMP2Connector(settings);
        // The raw resource passed to Connect is the rs125 DBC used to decode the frames.
        connector.Connect(R.raw.rs125);
        // the controller keeps the last value of a signal a batch lacks, so an earlier session's
        // values may come first: wait for this hub's frames
        await(() -> settings.values.getOrDefault("front_speed", 0.0) == 10500
                && settings.values.getOrDefault("battery_voltage", 0.0) == 125);

        // Shows that the connector started filtering on the settings once connected.
        assertTrue(settings.filtering);
        assertEquals(10000, settings.values.get("engine_speed"), 0);
        assertEquals(10500, settings.values.get("front_speed"), 0);
        assertEquals(10600, settings.values.get("rear_speed"), 0);
        assertEquals(50, settings.values.get("gas"), 0);
        assertEquals(130, settings.values.get("water_temp"), 0);
        assertEquals(125, settings.values.get("battery_voltage"), 0);
        // the connector asks for the software version once connected
        await(() -> replies.got.containsKey("version"));
        assertEquals("2.1.0", replies.got.get("version"));

        // hub commands come back as the reply and event classes the controller dispatches on
        PMP2Controller controller = PMP2Controller.getInstance();
        // Each command's reply arrives through the matching Replies handler; nothing here is read
        // back directly.
        controller.getConnectedPMP2().setBluetoothMode(1);
        controller.getConnectedPMP2().getDevicesList(1);
        controller.getConnectedPMP2().readAssociatedDevicesTableRow(0);
        await(() -> replies.got.containsKey("mode") && replies.got.containsKey("list") && replies.got.containsKey("row"));
        assertEquals(1, replies.got.get("mode"));
        // The device list maps index 0 to the name.
        assertEquals("Intercom", ((HashMap<?, ?>) replies.got.get("list")).get(0));
        assertEquals("Intercom", ((ReadAssociatedDeviceTableRowReply) replies.got.get("row")).getFriendlyName());
        assertEquals(1, ((ReadAssociatedDeviceTableRowReply) replies.got.get("row")).getRole());

        // a custom CAN frame goes out on the hub's bus
        assertTrue(controller.setPMP2CustomCanMessage(0x600, 8, new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
        // find returns the hub instance behind the session; its received log records outgoing CAN
        // frames as the hex id followed by the payload bytes.
        Pmp2Hub hub = Pmp2Hub.find();
        assertNotNull(hub);
        await(() -> hub.getReceived().contains("CAN 600 0102030405060708"));

        // Unregistered before disconnecting, so events from later tests do not land in this map.
        RxBus.get().unregister(replies);
        connector.Disconnect();
    }

    @Test
    public void aConnectorClosedWhileSearchingFindsTheHubWhenConnectedAgain() throws Exception {
        Robolectric.buildActivity(V4MNativeActivity.class).setup();
        PMP2Controller controller = PMP2Controller.getInstance();
        // PMP2Controller is a single instance shared across tests, so any connection left by an
        // earlier test is waited out first.
        await(() -> controller.getConnectedPMP2() == null);
        // no hub in range: the search finds nothing before the session is closed
        System.clearProperty("bikebox.file");
        PMP2Connector connector = new PMP2Connector(new RecordingSettings());
        connector.Connect(R.raw.rs125);
        // Closes the session while that search is still running.
        connector.Disconnect();

        System.setProperty("bikebox.file", new File("src/test/resources/bikebox/rs125.txt").getAbsolutePath());
        connector.Connect(R.raw.rs125);
        // well before the 15 s search restart
        await(() -> controller.getConnectedPMP2() != null);
        connector.Disconnect();
        // The second Disconnect must also clear the controller's connection.
        await(() -> controller.getConnectedPMP2() == null);
    }
}
