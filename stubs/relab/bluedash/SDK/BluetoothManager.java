// Small working replacement for the relab link SDK's Bluetooth manager (relab.bluedash.SDK.BluetoothManager):
// lists the adapter's paired devices, connects to the box (the stand-in bikebox.RelabBox), runs the
// authentication, filters, data setting and session, decodes what arrives into IncomingMessages
// and tells the registered Handler: 1 connected, 2 disconnected, 3 data, 4 connecting, 6 ack,
// 400 error (Bundle string "error").
package relab.bluedash.SDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import bikebox.RelabBox;

public class BluetoothManager {

    public static final int EVENT_CONNECTED = 1;
    public static final int EVENT_DISCONNECTED = 2;
    public static final int EVENT_DATA = 3;
    public static final int EVENT_CONNECTING = 4;
    public static final int EVENT_ACK = 6;
    public static final int EVENT_ERROR = 400;

    private static final BluetoothManager INSTANCE = new BluetoothManager();

    private volatile Handler eventHandler;
    private RelabBox box;
    private RelabBox.Listener link;

    private BluetoothManager() {
    }

    public static BluetoothManager getInstance() {
        return INSTANCE;
    }

    public void setEventHandler(Handler handler) {
        eventHandler = handler;
    }

    /** "name address" for each device paired with the phone. */
    public String[] getPairedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<String> devices = new ArrayList<>();
        if (adapter != null && adapter.getBondedDevices() != null)
            for (BluetoothDevice device : adapter.getBondedDevices())
                devices.add(device.getName() + " " + device.getAddress());
        return devices.toArray(new String[0]);
    }

    public synchronized void connect(BluetoothDevice device) {
        send(EVENT_CONNECTING, null);
        RelabBox found = RelabBox.at(device.getAddress());
        BoxListener listener = new BoxListener();
        if (found == null || !found.open(listener)) {
            send(EVENT_ERROR, "cannot connect to " + device.getAddress());
            send(EVENT_DISCONNECTED, null);
            return;
        }
        box = found;
        link = listener;
        send(EVENT_CONNECTED, null);
    }

    public synchronized void disconnect() {
        if (box != null) box.close();
        box = null;
    }

    public synchronized void sendAuth(ByteArray key) {
        if (box == null || !box.auth(key.toBytes())) send(EVENT_ERROR, "not connected");
    }

    /** CAN id/mask filter values, as hex strings. */
    public synchronized void sendFiltersMsg(String f1, String f2, String f3, String f4, String f5, String f6, String f7, String f8) {
        if (box != null) box.setFilters(f1, f2, f3, f4, f5, f6, f7, f8);
    }

    /** Tells the box which CAN frames hold the selected signals. */
    public synchronized void sendDataSetting() {
        DataManager dataManager = DataManager.getInstance();
        if (box != null && dataManager != null) box.setForwardedIds(dataManager.getSelectedCanIds());
    }

    public synchronized void openRelabSession() {
        if (box == null || !box.openSession()) send(EVENT_ERROR, "not connected");
    }

    public synchronized void setCustomPayloadForCanMsg(byte[] payload) {
        if (box != null) box.sendPayload(payload);
    }

    private void send(int what, String error) {
        Handler handler = eventHandler;
        if (handler == null) return;
        Message message = handler.obtainMessage(what);
        if (error != null) {
            Bundle bundle = new Bundle();
            bundle.putString("error", error);
            message.setData(bundle);
        }
        handler.sendMessage(message);
    }

    private class BoxListener implements RelabBox.Listener {
        @Override
        public void onAck() {
            send(EVENT_ACK, null);
        }

        @Override
        public void onCanFrame(int canId, byte[] data) {
            DataManager dataManager = DataManager.getInstance();
            if (dataManager == null) return;
            List<CANEntities.CANData> values = dataManager.decode(canId, data);
            if (values.isEmpty()) return;
            for (CANEntities.CANData value : values) IncomingMessages.add(value);
            send(EVENT_DATA, null);
        }

        @Override
        public void onAnalog(byte[] vBatt, byte[] fuelLevel, byte[] wheelsSpeed) {
            IncomingMessages.add(new KLineEntities.AnalogData(vBatt, fuelLevel, wheelsSpeed, System.currentTimeMillis()));
            send(EVENT_DATA, null);
        }

        @Override
        public void onClosed() {
            // a link closed late must not drop a newer link to the same box
            synchronized (BluetoothManager.this) {
                if (link == this) box = null;
            }
            send(EVENT_DISCONNECTED, null);
        }
    }
}
