// Small working replacement for the device SDK's channel data message (com.dralelix.sdk.core.DQV2DataMessage):
// payload [channel id u8][data], in both directions once the session is ready.
package com.dralelix.sdk.core;

import java.util.Arrays;

class DQV2DataMessage extends DQV2Message {

    static final int MID = 0x20;

    DQV2DataMessage(int channelId, byte[] data) {
        this.mid = MID;
        this.payload = new byte[data.length + 1];
        this.payload[0] = (byte) channelId;
        System.arraycopy(data, 0, this.payload, 1, data.length);
    }

    DQV2DataMessage(byte[] packet) {
        super(packet);
    }

    int getChannelId() {
        return payload.length > 0 ? payload[0] & 0xFF : -1;
    }

    byte[] getData() {
        return payload.length > 0 ? Arrays.copyOfRange(payload, 1, payload.length) : new byte[0];
    }
}
