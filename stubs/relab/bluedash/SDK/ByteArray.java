// Small working replacement for the relab link SDK's fixed-size byte buffer (relab.bluedash.SDK.ByteArray):
// length() is the capacity; add() fills it from the start.
package relab.bluedash.SDK;

import java.util.Arrays;

public class ByteArray {

    private final byte[] bytes;
    private int count;

    public ByteArray(int capacity) {
        bytes = new byte[capacity];
    }

    public int length() {
        return bytes.length;
    }

    public void add(byte b) {
        if (count < bytes.length) bytes[count++] = b;
    }

    public byte[] toBytes() {
        return Arrays.copyOf(bytes, bytes.length);
    }
}
