package it.ralletix.apriliaBlueDash;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.io.File;
import java.nio.file.Files;

import bikebox.Pmp2Hub;
import bikebox.RelabBox;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

/**
 * The phone's Bluetooth and the bike beside it, for tests and UnityHost scripts
 * (static it.ralletix.apriliaBlueDash.PhoneAndBike bluetoothOn "FILE"): bluetoothOn(file) switches
 * the adapter on, puts the phone next to the bike of that bikebox file (the hub and box stand-ins
 * play it) and pairs the relab box the file names; bluetoothOff() switches the adapter off;
 * hubGot and boxGot list what the hub or box stand-in was sent since then, those starting with
 * the given prefix.
 */
public class PhoneAndBike {

    private static int hubFrom, boxFrom;

    public static void bluetoothOn(String bikeboxFile) throws Exception {
        File file = new File(bikeboxFile);
        System.setProperty("bikebox.file", file.getAbsolutePath());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Set<BluetoothDevice> paired = new HashSet<>();
        for (String line : Files.readAllLines(file.toPath())) {
            String[] f = line.trim().split("\\s+", 3);
            if (!f[0].equals("box")) continue;
            BluetoothDevice box = adapter.getRemoteDevice(f[1]);
            shadowOf(box).setName(f.length > 2 ? f[2] : "");
            paired.add(box);
            boxFrom = RelabBox.at(f[1]).getReceived().size();
        }
        shadowOf(adapter).setBondedDevices(paired);
        Pmp2Hub hub = Pmp2Hub.find();
        hubFrom = hub == null ? 0 : hub.getReceived().size();
    }

    public static void bluetoothOff() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        shadowOf(adapter).setBondedDevices(Collections.emptySet());
    }

    public static List<String> hubGot(String prefix) {
        Pmp2Hub hub = Pmp2Hub.find();
        return starting(hub == null ? new ArrayList<>() : hub.getReceived(), hubFrom, prefix);
    }

    public static List<String> boxGot(String address, String prefix) {
        RelabBox box = RelabBox.at(address);
        return starting(box == null ? new ArrayList<>() : box.getReceived(), boxFrom, prefix);
    }

    private static List<String> starting(List<String> all, int from, String prefix) {
        List<String> kept = new ArrayList<>();
        for (String s : all.subList(Math.min(from, all.size()), all.size())) if (s.startsWith(prefix)) kept.add(s);
        return kept;
    }
}
