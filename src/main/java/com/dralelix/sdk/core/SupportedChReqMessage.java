package com.dralelix.sdk.core;

/**
 * Message sent by DQID instances to request a list of supported channels
 */
class SupportedChReqMessage extends DQV2Message {

    /**
     * Constructor for new messages
     */
    SupportedChReqMessage() {
        // Initialize all common elements
        this.mid = 0x10;
    }

    /**
     * Constructor for parsing incoming messages
     *
     * @param data byte array of the entire incoming packet including header and checksum
     */
    SupportedChReqMessage(byte[] data){
        // Only the message id is set here; all fields come from DQV2Message defaults.
        super(data);
    }
}
