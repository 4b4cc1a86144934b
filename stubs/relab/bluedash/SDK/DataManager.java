// Small working replacement for the relab link SDK's data manager (relab.bluedash.SDK.DataManager):
// knows the app's raw resources, reads the DBC it is told to use and decodes the selected signals
// of incoming CAN frames.
package relab.bluedash.SDK;

import android.content.Context;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataManager {

    private static DataManager instance;

    private final Context context;
    private final Map<String, Integer> rawIds = new HashMap<>();
    private List<CANEntities.Signal> dbc = Collections.emptyList();
    private final List<CANEntities.Signal> selected = new ArrayList<>();

    private DataManager(Context context, Field[] rawResourceFields) throws IllegalAccessException {
        this.context = context;
        for (Field field : rawResourceFields)
            rawIds.put(field.getName(), field.getInt(null));
    }

    public static synchronized DataManager getInstance(Context context, Field[] rawResourceFields) throws IllegalAccessException {
        if (instance == null || instance.context != context)
            instance = new DataManager(context, rawResourceFields);
        return instance;
    }

    static synchronized DataManager getInstance() {
        return instance;
    }

    /** The signals of a DBC raw resource; empty if there is no manager or no such resource. */
    static List<CANEntities.Signal> readDbc(String rawName) {
        DataManager manager = getInstance();
        Integer id = manager == null ? null : manager.rawIds.get(rawName);
        if (id == null) return Collections.emptyList();
        try (InputStream in = manager.context.getResources().openRawResource(id)) {
            return CANEntities.Signal.read(in);
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    public synchronized void resetSelection() {
        selected.clear();
    }

    public synchronized void selectDbc(String rawName) {
        dbc = readDbc(rawName);
        selected.clear();
    }

    public synchronized void selectCANMessage(String signalName) {
        for (CANEntities.Signal signal : dbc)
            if (signal.name.equals(signalName) && !selected.contains(signal)) selected.add(signal);
    }

    synchronized Set<Integer> getSelectedCanIds() {
        Set<Integer> ids = new HashSet<>();
        for (CANEntities.Signal signal : selected) ids.add(signal.canId);
        return ids;
    }

    synchronized List<CANEntities.CANData> decode(int canId, byte[] data) {
        List<CANEntities.CANData> values = new ArrayList<>();
        for (CANEntities.Signal signal : selected) {
            if (signal.canId != canId) continue;
            double value = signal.decode(data);
            if (!Double.isNaN(value)) values.add(new CANEntities.CANData(signal.name, value));
        }
        return values;
    }
}
