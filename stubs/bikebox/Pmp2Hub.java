// Plain stand-in for the PMP2 hub, the box on the bike's CAN bus that the app reaches over Bluetooth.
// It answers the DQV2 handshake (framing of com.dralelix.sdk.core.DQV2ProtocolParser), then plays
// the CAN frames of the bikebox file on its CAN channel; on its serial channel it answers the hub
// commands, keeping its name, software version, Bluetooth mode and associated-device table in
// memory, and finds the file's nearby devices on inquiry. Frames and messages it is sent are kept
// and printed.
package bikebox;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;
import com.dralelix.dquidpmp2.btrouter.event.BTRouterEvent;
import com.dralelix.sdk.core.DQV2ProtocolParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class Pmp2Hub {

    public interface Link {
        void onBytes(byte[] bytes);

        void onClosed();
    }

    private static final int TABLE_ROWS = 8;
    private static Pmp2Hub current;

    private final BikeBoxFile file;
    // The name, mode and table change only on the hub's own thread.
    private volatile String name;
    private int mode, language;
    private final Map<Integer, int[]> tableRoles = new TreeMap<>();
    private final Map<Integer, String> tableNames = new TreeMap<>();
    private final List<Integer> connectedRows = new ArrayList<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private Link link;
    private ScheduledExecutorService executor;
    private DQV2ProtocolParser parser;
    private boolean authenticated;

    private Pmp2Hub(BikeBoxFile file) {
        this.file = file;
        this.name = file.hubName;
        for (String[] row : file.table) {
            int r = Integer.parseInt(row[0]);
            tableRoles.put(r, new int[]{Integer.parseInt(row[1]), Integer.parseInt(row[2])});
            tableNames.put(r, row[4]);
            if (row[3].equals("1")) connectedRows.add(r);
        }
    }

    /** The hub of the bikebox file, or null when no file is named. */
    public static synchronized Pmp2Hub find() {
        String path = System.getProperty(BikeBoxFile.FILE_PROPERTY);
        if (path == null) return null;
        if (current == null || !current.file.path.equals(path)) {
            BikeBoxFile file = BikeBoxFile.load();
            current = file == null ? null : new Pmp2Hub(file);
        }
        return current;
    }

    /** The hub with this address, if it is in range. */
    public static Pmp2Hub at(String address) {
        Pmp2Hub hub = find();
        return hub != null && hub.getAddress().equals(address) ? hub : null;
    }

    public String getSerial() {
        return file.hubSerial;
    }

    public String getAddress() {
        return file.hubAddress;
    }

    public String getName() {
        return name;
    }

    /** What the hub was sent: "CAN <id> <data>" and "MSG <data>", in hex. */
    public List<String> getReceived() {
        return new ArrayList<>(received);
    }

    public synchronized boolean open(Link newLink) {
        if (link != null) return false;
        link = newLink;
        parser = new DQV2ProtocolParser();
        authenticated = false;
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "Pmp2Hub");
            t.setDaemon(true);
            return t;
        });
        return true;
    }

    public synchronized boolean receive(final byte[] bytes) {
        if (link == null) return false;
        executor.execute(() -> {
            for (byte[] packet : parser.feed(bytes)) handle(packet);
        });
        return true;
    }

    public synchronized boolean close() {
        if (link == null) return false;
        executor.execute(this::end);
        return true;
    }

    private void end() {
        Link closed;
        synchronized (this) {
            if (link == null) return;
            closed = link;
            link = null;
            executor.shutdownNow();
        }
        closed.onClosed();
    }

    /** Called without holding the hub's lock: the link calls into the SDK, which may be sending. */
    private void send(int mid, byte[] payload) {
        Link current;
        synchronized (this) {
            current = link;
        }
        if (current != null) current.onBytes(DQV2ProtocolParser.buildPacket(mid, payload));
    }

    private void sendOn(int channelType, byte[] data) {
        int channelId = file.channelTypes.indexOf(channelType) + 1;
        if (channelId == 0) return;
        byte[] payload = new byte[data.length + 1];
        payload[0] = (byte) channelId;
        System.arraycopy(data, 0, payload, 1, data.length);
        send(0x20, payload);
    }

    private void handle(byte[] packet) {
        byte[] payload = DQV2ProtocolParser.getPayloadForPacket(packet);
        switch (DQV2ProtocolParser.getMidForPacket(packet)) {
            case 0x01: // authentication capabilities asked
                if (!file.silent.contains("auth")) send(0x02, new byte[]{1});
                break;
            case 0x03: // authentication accepted
                authenticated = true;
                break;
            case 0x10: // supported channels asked: [channel id][type][length 0] each
                if (file.silent.contains("channels")) break;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int i = 0; i < file.channelTypes.size(); i++) {
                    out.write(i + 1);
                    out.write(file.channelTypes.get(i));
                    out.write(0);
                }
                send(0x11, out.toByteArray());
                if (authenticated) startPlaying();
                break;
            case 0x04: // close
                end();
                break;
            case 0x20: // channel data
                if (payload.length < 1) break;
                int channel = payload[0] & 0xFF;
                int type = channel >= 1 && channel <= file.channelTypes.size() ? file.channelTypes.get(channel - 1) : 0;
                byte[] data = Arrays.copyOfRange(payload, 1, payload.length);
                if (type == 1) onCanFrame(data);
                else if (type == 2 && data.length > 0) onSerial(data);
                break;
            default:
                break;
        }
    }

    private void startPlaying() {
        file.play(executor, new BikeBoxFile.Player() {
            @Override
            public void onFrame(BikeBoxFile.Frame frame) {
                byte[] data = new byte[5 + frame.data.length];
                data[0] = (byte) (frame.canId >> 24);
                data[1] = (byte) (frame.canId >> 16);
                data[2] = (byte) (frame.canId >> 8);
                data[3] = (byte) frame.canId;
                data[4] = (byte) frame.data.length;
                System.arraycopy(frame.data, 0, data, 5, frame.data.length);
                sendOn(1, data);
            }

            @Override
            public void onAnalog(BikeBoxFile.Analog analog) {
            }
        });
    }

    private void onCanFrame(byte[] data) {
        if (data.length < 5) return;
        int id = ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        keep(String.format("CAN %X %s", id, BikeBoxFile.hex(Arrays.copyOfRange(data, 5, data.length))));
    }

    private void keep(String what) {
        received.add(what);
        System.out.println("PMP2 hub got " + what);
    }

    private void onSerial(byte[] data) {
        if (data[0] == BTRouterCommand.KIND_CUSTOM_MESSAGE) {
            keep("MSG " + BikeBoxFile.hex(Arrays.copyOfRange(data, 1, data.length)));
            return;
        }
        if (data[0] != BTRouterCommand.KIND_COMMAND || data.length < 3) return;
        int id = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
        command(id, Arrays.copyOfRange(data, 3, data.length));
    }

    private void command(int id, byte[] args) {
        switch (id) {
            case BTRouterCommand.SET_BLUETOOTH_MODE:
                mode = BTRouterCommand.u8(args, 0);
                reply(id);
                event(BTRouterEvent.BLUETOOTH_STATUS, mode);
                break;
            case BTRouterCommand.SET_LANGUAGE:
                language = BTRouterCommand.u8(args, 0);
                reply(id, language);
                break;
            case BTRouterCommand.READ_SW_VERSION:
                reply(id, BTRouterCommand.string(file.hubSwVersion));
                break;
            case BTRouterCommand.SET_BLUETOOTH_NAME:
                name = BTRouterCommand.readString(args, 0);
                reply(id, 1);
                break;
            case BTRouterCommand.INQUIRY:
                reply(id);
                for (int i = 0; i < file.devices.size(); i++)
                    event(BTRouterEvent.INQUIRY_ENTRY, cat(new byte[]{(byte) i}, BTRouterCommand.string(file.devices.get(i)[1])));
                event(BTRouterEvent.INQUIRY_END);
                break;
            case BTRouterCommand.ABORT_INQUIRY:
                reply(id);
                break;
            case BTRouterCommand.ASSOCIATE_DEVICE: {
                int entry = BTRouterCommand.u8(args, 0);
                int row = 0;
                while (tableNames.containsKey(row)) row++;
                boolean ok = entry < file.devices.size() && row < TABLE_ROWS;
                if (ok) {
                    tableNames.put(row, file.devices.get(entry)[1]);
                    tableRoles.put(row, new int[]{BTRouterCommand.u8(args, 1), BTRouterCommand.u8(args, 2)});
                }
                reply(id, ok ? 1 : 0);
                event(BTRouterEvent.DEVICE_ASSOCIATION_END, ok ? 1 : 0);
                if (ok) {
                    // the newly paired device links up with the hub
                    connectedRows.add(row);
                    event(BTRouterEvent.DEVICE_CONNECTED, row);
                }
                break;
            }
            case BTRouterCommand.MODIFY_ASSOCIATED_DEVICE: {
                int row = BTRouterCommand.u8(args, 0), newRow = BTRouterCommand.u8(args, 1);
                boolean ok = tableNames.containsKey(row) && newRow < TABLE_ROWS && (newRow == row || !tableNames.containsKey(newRow));
                if (ok) {
                    tableNames.put(newRow, tableNames.remove(row));
                    tableRoles.remove(row);
                    tableRoles.put(newRow, new int[]{BTRouterCommand.u8(args, 2), BTRouterCommand.u8(args, 3)});
                }
                reply(id, ok ? 1 : 0);
                break;
            }
            case BTRouterCommand.DELETE_ASSOCIATED_DEVICE: {
                int row = BTRouterCommand.u8(args, 0);
                boolean ok = tableNames.remove(row) != null;
                tableRoles.remove(row);
                reply(id, ok ? 1 : 0);
                if (connectedRows.remove(Integer.valueOf(row)))
                    event(BTRouterEvent.DEVICE_DISCONNECTED, row);
                break;
            }
            case BTRouterCommand.READ_ASSOCIATED_DEVICE_TABLE_ROW: {
                int row = BTRouterCommand.u8(args, 0);
                int[] roles = tableRoles.getOrDefault(row, new int[]{0, 0});
                reply(id, cat(new byte[]{(byte) row, (byte) roles[0], (byte) roles[1]},
                        BTRouterCommand.string(tableNames.getOrDefault(row, ""))));
                break;
            }
            case BTRouterCommand.GET_DEVICES_LIST: {
                int list = BTRouterCommand.u8(args, 0);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int count = 0;
                for (Map.Entry<Integer, String> row : tableNames.entrySet()) {
                    if (list == 1 && !connectedRows.contains(row.getKey())) continue;
                    out.write(row.getKey());
                    byte[] text = BTRouterCommand.string(row.getValue());
                    out.write(text, 0, text.length);
                    count++;
                }
                reply(id, cat(new byte[]{(byte) list, (byte) count}, out.toByteArray()));
                break;
            }
            default:
                break;
        }
    }

    private void reply(int id, int... result) {
        byte[] bytes = new byte[result.length];
        for (int i = 0; i < result.length; i++) bytes[i] = (byte) result[i];
        reply(id, bytes);
    }

    private void reply(int id, byte[] result) {
        sendOn(2, cat(new byte[]{BTRouterCommand.KIND_REPLY, (byte) (id >> 8), (byte) id}, result));
    }

    private void event(int eventId, int... data) {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) bytes[i] = (byte) data[i];
        event(eventId, bytes);
    }

    private void event(int eventId, byte[] data) {
        sendOn(2, cat(new byte[]{BTRouterCommand.KIND_EVENT, (byte) eventId}, data));
    }

    private static byte[] cat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
