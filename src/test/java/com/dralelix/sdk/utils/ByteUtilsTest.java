/*
 * Checks ByteUtils slicing, padding, reversal and list conversion on small arrays, including the
 * null results when a requested size does not fit.
 */
package com.dralelix.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

/** The byte helpers. */
public class ByteUtilsTest {

    @Test
    public void slicesPadsAndReverses() {
        byte[] bytes = {1, 2, 3, 4, 5};
        assertArrayEquals(new byte[]{4, 5}, ByteUtils.getLastBytes(bytes, 2));
        assertArrayEquals(new byte[]{1, 2}, ByteUtils.getFirstBytes(bytes, 2));
        assertArrayEquals(bytes, ByteUtils.getFirstBytes(bytes, 5));
        assertArrayEquals(bytes, ByteUtils.getLastBytes(bytes, 5));
        // Asking for more bytes than the array holds (6 > 5) gives null, not a shorter array.
        assertNull(ByteUtils.getLastBytes(bytes, 6));
        // true pads at the front and false at the back; an input longer than the target size (5 >
        // 4) gives null.
        assertArrayEquals(new byte[]{9, 9, 1, 2}, ByteUtils.fillToSize(new byte[]{1, 2}, 4, (byte) 9, true));
        assertArrayEquals(new byte[]{1, 2, 9, 9}, ByteUtils.fillToSize(new byte[]{1, 2}, 4, (byte) 9, false));
        assertNull(ByteUtils.fillToSize(bytes, 4, (byte) 9, true));
        assertArrayEquals(new byte[]{3, 2, 1}, ByteUtils.reverseBytes(new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{7, 8}, ByteUtils.getPrimitiveArray(Arrays.asList((byte) 7, (byte) 8)));
        // 6 is 110 in binary and reverses to 011 = 3; over a width of 4 bits, 0110 reverses to
        // 0110 = 6; the double 6.9 gives the same 3 as 6.
        assertEquals(3, ByteUtils.reverseBits(6L));
        assertEquals(6, ByteUtils.reverseBits(6L, 4));
        assertEquals(3, ByteUtils.reverseBits(6.9));
    }
}
