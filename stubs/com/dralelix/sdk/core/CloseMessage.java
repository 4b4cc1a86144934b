// Small working replacement for the device SDK's message that ends a DQV2 session (com.dralelix.sdk.core.CloseMessage).
package com.dralelix.sdk.core;

class CloseMessage extends DQV2Message {

    static final int MID = 0x04;

    CloseMessage() {
        this.mid = MID;
    }

    CloseMessage(byte[] packet) {
        super(packet);
    }
}
