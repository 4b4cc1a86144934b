// Small working replacement for the device SDK's message sent by DQID instances to accept the authentication (com.dralelix.sdk.core.AuthOkMessage).
package com.dralelix.sdk.core;

class AuthOkMessage extends DQV2Message {

    static final int MID = 0x03;

    AuthOkMessage() {
        this.mid = MID;
    }

    AuthOkMessage(byte[] packet) {
        super(packet);
    }
}
