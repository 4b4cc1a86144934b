// Small working replacement for the device SDK's DQV2 framing (com.dralelix.sdk.core.DQV2ProtocolParser).
// A packet is [message id u8][payload length u16 big-endian][payload]; the stream of bytes from a
// unit is cut into packets here.
package com.dralelix.sdk.core;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DQV2ProtocolParser {

    public static final int HEADER_LENGTH = 3;

    private byte[] pending = new byte[0];

    public static byte[] buildPacket(int mid, byte[] payload) {
        byte[] packet = new byte[HEADER_LENGTH + payload.length];
        packet[0] = (byte) mid;
        packet[1] = (byte) (payload.length >> 8);
        packet[2] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, HEADER_LENGTH, payload.length);
        return packet;
    }

    public static int getMidForPacket(byte[] packet) {
        return packet[0] & 0xFF;
    }

    /** The payload of a whole packet (what the length field covers, as far as the packet holds it). */
    public static byte[] getPayloadForPacket(byte[] packet) {
        if (packet.length < HEADER_LENGTH) return new byte[0];
        int length = ((packet[1] & 0xFF) << 8) | (packet[2] & 0xFF);
        return Arrays.copyOfRange(packet, HEADER_LENGTH, Math.min(packet.length, HEADER_LENGTH + length));
    }

    /** Adds received bytes; returns the packets they complete, in order. */
    public synchronized List<byte[]> feed(byte[] bytes) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(pending, 0, pending.length);
        all.write(bytes, 0, bytes.length);
        byte[] buffer = all.toByteArray();
        List<byte[]> packets = new ArrayList<>();
        int index = 0;
        while (buffer.length - index >= HEADER_LENGTH) {
            int length = ((buffer[index + 1] & 0xFF) << 8) | (buffer[index + 2] & 0xFF);
            if (buffer.length - index < HEADER_LENGTH + length) break;
            packets.add(Arrays.copyOfRange(buffer, index, index + HEADER_LENGTH + length));
            index += HEADER_LENGTH + length;
        }
        pending = Arrays.copyOfRange(buffer, index, buffer.length);
        return packets;
    }
}
