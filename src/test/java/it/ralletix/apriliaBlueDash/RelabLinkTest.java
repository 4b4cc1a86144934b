package it.ralletix.apriliaBlueDash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import relab.bluedash.SDK.BluetoothManager;
import relab.bluedash.SDK.ByteArray;
import relab.bluedash.SDK.CANEntities;
import relab.bluedash.SDK.DataManager;
import relab.bluedash.SDK.IncomingMessages;
import relab.bluedash.SDK.KLineEntities;

/** The relab link of models 1 and 2, driven in the order BluetoothManagerEventHandler and settings
 *  drive it (paired "PMP" device, connect, authentication ack, caponord signals, session): those two
 *  build only with the dashboard's missing classes (issue 4), so the handler here does their part. */
@RunWith(RobolectricTestRunner.class)
public class RelabLinkTest {

    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private final Map<String, Double> can = new ConcurrentHashMap<>();
    private final List<byte[]> vBatt = new CopyOnWriteArrayList<>();
    private BluetoothManager bt;
    private DataManager dataManager;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        System.setProperty("bikebox.file", new File("src/test/resources/bikebox/caponord.txt").getAbsolutePath());
        V4MNativeActivity activity = Robolectric.buildActivity(V4MNativeActivity.class).setup().get();
        adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice box = adapter.getRemoteDevice("00:80:E1:00:00:0B");
        shadowOf(box).setName("PMP box");
        shadowOf(adapter).setBondedDevices(Collections.singleton(box));

        bt = BluetoothManager.getInstance();
        dataManager = DataManager.getInstance(activity.getApplicationContext(), R.raw.class.getFields());
        dataManager.resetSelection();
        IncomingMessages.clearData();
        bt.setEventHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(msg.what);
                if (msg.what == 1) {
                    ByteArray array = new ByteArray(10);
                    for (int i = 0; i < array.length(); i++) array.add((byte) 0);
                    bt.sendAuth(array);
                } else if (msg.what == 6) {
                    bt.sendFiltersMsg("600", "100", "260", "200", "03", "F8", "E0", "20");
                    dataManager.selectDbc("caponord");
                    for (String name : new CANEntities.canDbReader().getDbcSignalsName("caponord.dbc"))
                        dataManager.selectCANMessage(name);
                    bt.sendDataSetting();
                    bt.openRelabSession();
                } else if (msg.what == 3) {
                    while (IncomingMessages.isCanDataPresent()) {
                        CANEntities.CANData data = IncomingMessages.getCanData();
                        can.put(data.getName(), data.getValue());
                    }
                    try {
                        while (IncomingMessages.isAnalogicDataPresent()) {
                            KLineEntities.AnalogData analog = IncomingMessages.getAnalogicData();
                            vBatt.add(analog.getvBatt());
                        }
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void pairedBoxConnectsAcksAndDeliversTheFileValues() throws Exception {
        String address = "";
        for (String device : bt.getPairedDevices())
            if (device.contains("PMP")) address = device.substring(device.indexOf(":") - 2);
        bt.connect(adapter.getRemoteDevice(address));

        await(() -> can.containsKey("roll_can") && can.containsKey("gas") && !vBatt.isEmpty());
        assertEquals(List.of(4, 1, 6, 3), events.subList(0, 4));
        assertEquals(9000, can.get("engine_speed"), 0);
        assertEquals(8000, can.get("rear_speed"), 0);
        assertEquals(8100, can.get("front_speed"), 0);
        assertEquals(126, can.get("battery_voltage"), 0);
        assertEquals(1200, can.get("roll_can"), 0);
        assertEquals(13393, can.get("vbody"), 0);
        assertEquals(40, can.get("gas"), 0);
        assertArrayEquals(new byte[]{(byte) 0xB1, (byte) 0xBC}, vBatt.get(0));

        bt.setCustomPayloadForCanMsg(new byte[]{0x21, 0, 1, 0, 0, 0, 0, 0});
        bt.disconnect();
        await(() -> events.contains(2));
    }

    @Test
    public void unknownDeviceFailsWithAnErrorEvent() throws Exception {
        bt.connect(adapter.getRemoteDevice("00:11:22:33:44:55"));
        await(() -> events.contains(2));
        assertEquals(List.of(4, 400, 2), events);
    }
}
