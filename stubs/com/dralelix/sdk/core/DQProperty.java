// Small working replacement for the device SDK's property (com.dralelix.sdk.core.DQProperty): a
// named signal of a unit; for CAN units also where it lies in its frame (as a DBC file gives it).
package com.dralelix.sdk.core;

public class DQProperty {

    private final String name;
    private final String unit;
    final int canId;
    final int startBit;
    final int length;
    final boolean littleEndian;
    final boolean signed;
    final double factor;
    final double offset;

    public DQProperty(String name, String unit) {
        this(name, unit, -1, 0, 0, true, false, 1, 0);
    }

    public DQProperty(String name, String unit, int canId, int startBit, int length,
                      boolean littleEndian, boolean signed, double factor, double offset) {
        this.name = name;
        this.unit = unit;
        this.canId = canId;
        this.startBit = startBit;
        this.length = length;
        this.littleEndian = littleEndian;
        this.signed = signed;
        this.factor = factor;
        this.offset = offset;
    }

    public String getName() {
        return name;
    }

    public int getCanId() {
        return canId;
    }

    /**
     * Decodes this signal from the data bytes of its CAN frame: raw bits (Intel: start bit is the
     * least significant bit, counted upwards; Motorola: start bit is the most significant bit in
     * the DBC's sawtooth numbering), sign-extended if signed, then raw * factor + offset. Returns
     * NaN when the frame is too short.
     */
    public double decode(byte[] data) {
        long raw = 0;
        if (littleEndian) {
            for (int i = length - 1; i >= 0; i--) {
                int bit = startBit + i;
                if (bit / 8 >= data.length) return Double.NaN;
                raw = (raw << 1) | ((data[bit / 8] >> (bit % 8)) & 1);
            }
        } else {
            int bit = startBit;
            for (int i = 0; i < length; i++) {
                if (bit / 8 >= data.length) return Double.NaN;
                raw = (raw << 1) | ((data[bit / 8] >> (bit % 8)) & 1);
                bit = (bit % 8 == 0) ? bit + 15 : bit - 1;
            }
        }
        if (signed && length < 64 && (raw & (1L << (length - 1))) != 0)
            raw -= 1L << length;
        return raw * factor + offset;
    }

    @Override
    public String toString() {
        return name;
    }
}
