// Small working replacement for the relab link SDK's K-line types (relab.bluedash.SDK.KLineEntities):
// the analog readings of the box, raw big-endian bytes (battery voltage is raw / 3640 V).
package relab.bluedash.SDK;

public class KLineEntities {

    public static class AnalogData {
        private final byte[] vBatt, fuelLevel, wheelsSpeed;
        private final long timestamp;

        AnalogData(byte[] vBatt, byte[] fuelLevel, byte[] wheelsSpeed, long timestamp) {
            this.vBatt = vBatt;
            this.fuelLevel = fuelLevel;
            this.wheelsSpeed = wheelsSpeed;
            this.timestamp = timestamp;
        }

        public byte[] getvBatt() {
            return vBatt;
        }

        public byte[] getFuel_lev() {
            return fuelLevel;
        }

        public byte[] getWheels_speed() {
            return wheelsSpeed;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
