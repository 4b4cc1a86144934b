package com.dralelix.sdk.utils;

import java.util.Collection;
import java.util.Vector;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The Class ByteUtils - defines and helpful and general utilities
 */
public class ByteUtils {

	/* Bit Utilities */

	/**
	 * Calculates the bit reverse for current long value
	 *
	 * @param l long data type Integer number
	 *
	 * @return the reverse of current long value
	 */
	public static long reverseBits(long l) {
		// The width is the bit length of l, floor(log2 l) + 1. For 6 (110b) that is 3, so the
		// result is 011b = 3.
		return reverseBits(l, (int) Math.floor(Math.log(l) / Math.log(2)) + 1);
	}

	/**
	 * Calculates the bit reverse for current double value
	 *
	 * @param d double data type Integer number
	 *
	 * @return the reverse of current double value
	 */
	public static long reverseBits(double d) {
		// The long cast drops the fraction before reversing, so 6.9 reverses exactly like 6.
		return reverseBits((long) d);
	}

	/**
	 * Calculates the bit reverse for current double value by using var to get
	 * the buffer target size
	 *
	 * @param d
	 *            double data type Integer number
	 * @param var
	 *            The target number of bits
	 *
	 * @return the reverse of current long value
	 */
	public static long reverseBits(double d, int var) {
		return reverseBits((long) d, var);
	}

	/**
	 * Calculates the bit reverse for current long value by using var to get the
	 * buffer target size
	 *
	 * @param var
	 *            The target number of bits
	 *
	 * @return the reverse of current long value
	 */
	public static long reverseBits(long l, int var) {
		// Only the low var bits of l are read, and higher bits are dropped. For example, l = 6
		// (110b) with var = 4 gives 0110b = 6.
		long ret = 0;
		for (int i = 0; i < var; i++) {
			// Bit i is masked, shifted down to position 0, then shifted up to mirror position
			// var-1-i.
			ret |= (l & (1L << i)) >> i << ((var - 1) - i);
		}
		return ret;
	}

	/**
	 * Gets the primitve array of bytes.
	 *
	 * @param arrayList
	 *            the array list
	 * @return the primitve array of type bytes
	 */
	public static byte[] getPrimitiveArray(Collection<? extends Byte> arrayList) {
		// Throws NullPointerException if the collection holds a null element. An empty collection
		// gives an empty array.
		return ArrayUtils.toPrimitive(arrayList.toArray(new Byte[] {}));
	}

	/**
	 * Reverses the current byte array.
	 *
	 * @param input
	 *            the input
	 * @return the reversed bytes array
	 */
	public static byte[] reverseBytes(byte[] input) {
		// Writes into a new array, so the input array is left unchanged.
		byte[] tmp = new byte[input.length];
		for (int i = input.length - 1, j = 0; i >= 0; i--, j++) {
			tmp[j] = input[i];
		}
		return tmp;
	}

	/**
	 * Gets the first bytes of current byte array.
	 * 
	 * @param input
	 *            the input
	 * @param n
	 *            the n elements to return
	 * @return the first bytes
	 */
	public static byte[] getFirstBytes(byte[] input, int n) {
		// Returns null when input is shorter than n; asking for every byte gives a copy of all.
		if (input.length < n) {
			return null;
		}
		byte[] tmp = new byte[n];
		for (int i = 0; i < n; i++) {
			tmp[i] = input[i];
		}
		return tmp;
	}

	/**
	 * Gets the last bytes of current byte array.
	 *
	 * @param input
	 *            the input
	 * @param n
	 *            the n elements to return
	 *
	 * @return the last bytes
	 */
	public static byte[] getLastBytes(byte[] input, int n) {
		// Returns null when input is shorter than n; asking for every byte gives a copy of all.
		if (input.length < n) {
			return null;
		}
		byte[] tmp = new byte[n];
		// For example, length 5 with n 2 gives offset 3, which copies indices 3 and 4.
		int offset = input.length - n;
		for (int i = 0; i < n; i++) {
			tmp[i] = input[i + offset];
		}
		return tmp;
	}

	/**
	 * Gets the last bytes.
	 *
	 * @param input
	 *            the input
	 * @param n
	 *            the n
	 *
	 * @return the last bytes
	 */
	public static Vector<Byte> getLastBytes(Collection<? extends Byte> input,
			int n) {
		byte[] bytes = getPrimitiveArray(input);
		// A null from the array version means input was shorter than n, and it is passed on as
		// null.
		bytes = getLastBytes(bytes, n);
		if (bytes == null) {
			return null;
		}
		Vector<Byte> ret = new Vector<Byte>(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			ret.add(bytes[i]);
		}
		return ret;
	}

	/**
	 * Gets the first bytes.
	 *
	 * @param input
	 *            the input
	 * @param n
	 *            the n
	 *
	 * @return the first bytes
	 */
	public static Vector<Byte> getFirstBytes(Collection<? extends Byte> input,
			int n) {
		byte[] bytes = getPrimitiveArray(input);
		// A null from the array version means input was shorter than n, and it is passed on as
		// null.
		bytes = getFirstBytes(bytes, n);
		if (bytes == null) {
			return null;
		}
		Vector<Byte> ret = new Vector<Byte>(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			ret.add(bytes[i]);
		}
		return ret;
	}

	/**
	 * Fill to size.
	 *
	 * @param input
	 *            the input
	 * @param n
	 *            the n
	 * @param fillerValue
	 *            the filler value
	 * @param fillStart
	 *            the fill start
	 * @return the vector
	 */
	public static Vector<Byte> fillToSize(Collection<? extends Byte> input,
			int n, Byte fillerValue, boolean fillStart) {
		byte[] bytes = getPrimitiveArray(input);
		// The array version returns null when input is already longer than n.
		bytes = fillToSize(bytes, n, fillerValue, fillStart);
		if (bytes == null) {
			return null;
		}
		Vector<Byte> ret = new Vector<Byte>(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			ret.add(bytes[i]);
		}
		return ret;
	}

	/**
	 * Fill to size based on the desired size
	 * @param input - byte array to be resized
	 * @param n - the desired size of the output array
	 * @param fillerValue - the default filler value
	 * @param fillStart - true if filling the beginning of the array
	 * @return byte array with n filler values
	 */
	public static byte[] fillToSize(byte[] input, int n, Byte fillerValue,
			boolean fillStart) {
		if (input.length > n) {
			return null;
		}
		if (input.length == n) {
			// An input of exactly n bytes comes back as the same array, not a copy.
			return input;
		}
		int amount;
		byte[] tmp = new byte[n];
		// For example, 2 bytes with n 4 gives amount 2. {1,2} becomes {f,f,1,2} when filling the
		// start, or {1,2,f,f} otherwise.
		amount = tmp.length - input.length;
		if (fillStart) {
			for (int i = 0; i < tmp.length; i++) {
				if (i < amount) {
					// fillerValue is unboxed here, so a null filler throws NullPointerException
					// whenever padding is needed.
					tmp[i] = fillerValue;
				} else {
					tmp[i] = input[i - amount];
				}
			}
		} else {
			for (int i = 0; i < tmp.length; i++) {
				if (i < input.length) {
					tmp[i] = input[i];
				} else {
					tmp[i] = fillerValue;
				}
			}
		}
		return tmp;
	}
}
