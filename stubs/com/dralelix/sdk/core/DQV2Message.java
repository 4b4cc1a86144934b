// Small working replacement for the device SDK's DQV2 message base (com.dralelix.sdk.core.DQV2Message).
package com.dralelix.sdk.core;

class DQV2Message {

    int mid;
    byte[] payload = new byte[0];

    DQV2Message() {
    }

    /** Takes the message id and payload from a whole incoming packet. */
    DQV2Message(byte[] packet) {
        this.mid = DQV2ProtocolParser.getMidForPacket(packet);
        this.payload = DQV2ProtocolParser.getPayloadForPacket(packet);
    }

    byte[] getPayload() {
        return payload;
    }

    byte[] toPacket() {
        return DQV2ProtocolParser.buildPacket(mid, getPayload());
    }
}
