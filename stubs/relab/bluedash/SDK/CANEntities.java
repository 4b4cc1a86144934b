// Small working replacement for the relab link SDK's CAN types (relab.bluedash.SDK.CANEntities): a
// decoded signal value, a DBC signal (read from the raw DBC resources) and the DBC reader.
package relab.bluedash.SDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CANEntities {

    public static class CANData {
        private final String name;
        private final double value;

        CANData(String name, double value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public double getValue() {
            return value;
        }
    }

    /** One SG_ line of a DBC file under its BO_ message. */
    static class Signal {
        private static final Pattern MESSAGE = Pattern.compile("^BO_\\s+(\\d+)\\s.*");
        private static final Pattern SIGNAL = Pattern.compile(
                "^SG_\\s+(\\w+)\\s*:\\s*(\\d+)\\|(\\d+)@([01])([+-])\\s*\\(([^,]+),([^)]+)\\).*");

        final String name;
        final int canId, startBit, length;
        final boolean intel, signed;
        final double factor, offset;

        Signal(String name, int canId, int startBit, int length, boolean intel, boolean signed, double factor, double offset) {
            this.name = name;
            this.canId = canId;
            this.startBit = startBit;
            this.length = length;
            this.intel = intel;
            this.signed = signed;
            this.factor = factor;
            this.offset = offset;
        }

        static List<Signal> read(InputStream in) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            List<Signal> signals = new ArrayList<>();
            int canId = -1;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                Matcher m = MESSAGE.matcher(line);
                if (m.matches()) {
                    canId = (int) (Long.parseLong(m.group(1)) & 0x1FFFFFFF);
                    continue;
                }
                m = SIGNAL.matcher(line);
                if (m.matches() && canId >= 0)
                    signals.add(new Signal(m.group(1), canId, Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                            m.group(4).equals("1"), m.group(5).equals("-"),
                            Double.parseDouble(m.group(6).trim()), Double.parseDouble(m.group(7).trim())));
            }
            return signals;
        }

        /** raw * factor + offset, or NaN if the frame is too short for the signal. */
        double decode(byte[] data) {
            long raw = 0;
            int bit = intel ? startBit + length - 1 : startBit;
            for (int i = 0; i < length; i++) {
                if (bit / 8 >= data.length || bit < 0) return Double.NaN;
                raw = (raw << 1) | ((data[bit / 8] >> (bit % 8)) & 1);
                bit = intel ? bit - 1 : (bit % 8 == 0 ? bit + 15 : bit - 1);
            }
            if (signed && (raw & (1L << (length - 1))) != 0) raw -= 1L << length;
            return raw * factor + offset;
        }
    }

    public static class canDbReader {

        public canDbReader() {
        }

        /** The signal names of a DBC raw resource ("name" or "name.dbc"); empty if it cannot be read. */
        public String[] getDbcSignalsName(String dbcFileName) {
            List<Signal> signals = DataManager.readDbc(dbcFileName.replaceFirst("\\.dbc$", ""));
            String[] names = new String[signals.size()];
            for (int i = 0; i < names.length; i++) names[i] = signals.get(i).name;
            return names;
        }
    }
}
