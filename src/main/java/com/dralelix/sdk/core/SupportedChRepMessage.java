package com.dralelix.sdk.core;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Message sent by DQV2 instances to report supported channels
 */
class SupportedChRepMessage extends DQV2Message {

    HashMap<Integer, DQV2Channel> supportedChannels;

    /**
     * Constructor for new messages
     */
    SupportedChRepMessage() {
        // Initialize all common elements
        this.mid = 0x11;

        this.supportedChannels = new HashMap<>();
    }

    /**
     * Constructor for parsing incoming messages
     *
     * @param packet byte array of the entire incoming packet including header and checksum
     */
    SupportedChRepMessage(byte[] packet) {
        // Runs the default constructor first so mid and the map exist before parsing.
        this();

        // Decode payload
        byte[] payload = DQV2ProtocolParser.getPayloadForPacket(packet);

        parsePayload(payload);
    }

    private void parsePayload(byte[] payloadBytes) {
        int index = 0;

        // Each entry is three header bytes followed by a value of the given length
        while (index + 3 <= payloadBytes.length) {
            int channelId = payloadBytes[index] & 0xFF;
            int type = payloadBytes[index + 1] & 0xFF;
            int length = payloadBytes[index + 2] & 0xFF;
            int valueIndex = index + 3;

            byte[] valueBytes = Arrays.copyOfRange(payloadBytes, valueIndex, valueIndex + length);

            DQV2Channel channelObject = DQV2Channel.createChannel(type, channelId, 0, valueBytes);

            if (channelObject != null)
                supportedChannels.put(new Integer(channelId), channelObject);

            // Move to next entry
            index = valueIndex + length;
        }
    }
}
