// Small working replacement for the device SDK's message sent by DQID instances to ask a unit for its authentication capabilities (com.dralelix.sdk.core.AuthCapaReqMessage).
package com.dralelix.sdk.core;

class AuthCapaReqMessage extends DQV2Message {

    static final int MID = 0x01;

    AuthCapaReqMessage() {
        this.mid = MID;
    }

    AuthCapaReqMessage(byte[] packet) {
        super(packet);
    }
}
