// Plain stand-in for the relab box, the CAN/K-line interface that bike models 1 and 2 reach over
// Bluetooth: it acknowledges the authentication and the data setting (not the data setting if the
// bikebox file says "silent data"), forwards the CAN frames of the bikebox file whose ids it was
// told to send (all of them if none were named) and the file's analog readings, and keeps (and
// prints) the payloads it is sent.
package bikebox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class RelabBox {

    public interface Listener {
        void onAck();

        void onCanFrame(int canId, byte[] data);

        void onAnalog(byte[] vBatt, byte[] fuelLevel, byte[] wheelsSpeed);

        void onClosed();
    }

    private static RelabBox current;

    private final BikeBoxFile file;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Set<Integer> forwardedIds = new HashSet<>();
    private String[] filters = new String[0];
    private Listener listener;
    private ScheduledExecutorService executor;

    private RelabBox(BikeBoxFile file) {
        this.file = file;
    }

    /** The box with this address, if the bikebox file is named and the address is the box's. */
    public static synchronized RelabBox at(String address) {
        String path = System.getProperty(BikeBoxFile.FILE_PROPERTY);
        if (path == null) return null;
        if (current == null || !current.file.path.equals(path)) {
            BikeBoxFile file = BikeBoxFile.load();
            current = file == null ? null : new RelabBox(file);
        }
        return current != null && current.file.boxAddress.equalsIgnoreCase(address) ? current : null;
    }

    /** What the box was sent: "FILTERS ..." and "PAYLOAD <hex>". */
    public List<String> getReceived() {
        return new ArrayList<>(received);
    }

    public synchronized boolean open(Listener newListener) {
        if (listener != null) return false;
        listener = newListener;
        forwardedIds.clear();
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "RelabBox");
            t.setDaemon(true);
            return t;
        });
        return true;
    }

    public synchronized boolean auth(byte[] key) {
        if (listener == null) return false;
        final Listener l = listener;
        executor.execute(l::onAck);
        return true;
    }

    public synchronized void setFilters(String... values) {
        filters = values.clone();
        keep("FILTERS " + String.join(" ", filters));
    }

    /** CAN ids to forward from now on. */
    public synchronized void setForwardedIds(Set<Integer> ids) {
        forwardedIds.clear();
        forwardedIds.addAll(ids);
        if (listener != null && !file.silent.contains("data")) executor.execute(listener::onAck);
    }

    public synchronized boolean openSession() {
        if (listener == null) return false;
        final Listener l = listener;
        file.play(executor, new BikeBoxFile.Player() {
            @Override
            public void onFrame(BikeBoxFile.Frame frame) {
                boolean forward;
                synchronized (RelabBox.this) {
                    forward = forwardedIds.isEmpty() || forwardedIds.contains(frame.canId);
                }
                if (forward) l.onCanFrame(frame.canId, frame.data);
            }

            @Override
            public void onAnalog(BikeBoxFile.Analog analog) {
                l.onAnalog(analog.vBatt, analog.fuelLevel, analog.wheelsSpeed);
            }
        });
        return true;
    }

    public synchronized boolean sendPayload(byte[] payload) {
        if (listener == null) return false;
        keep("PAYLOAD " + BikeBoxFile.hex(payload));
        return true;
    }

    public synchronized boolean close() {
        if (listener == null) return false;
        final Listener l = listener;
        listener = null;
        executor.shutdownNow();
        new Thread(l::onClosed, "RelabBox-close").start();
        return true;
    }

    private void keep(String what) {
        received.add(what);
        System.out.println("relab box got " + what);
    }
}
