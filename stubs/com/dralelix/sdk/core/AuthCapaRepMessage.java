// Small working replacement for the device SDK's message sent by DQV2 instances with their authentication capabilities (com.dralelix.sdk.core.AuthCapaRepMessage).
package com.dralelix.sdk.core;

class AuthCapaRepMessage extends DQV2Message {

    static final int MID = 0x02;

    AuthCapaRepMessage() {
        this.mid = MID;
    }

    AuthCapaRepMessage(byte[] packet) {
        super(packet);
    }
}
