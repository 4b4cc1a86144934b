package com.dralelix.sdk.core;

/**
 * Message sent by DQID instances to request buffered data
 */
class TimeBufferedDataRequestMessage extends DQV2Message {

    /**
     * Unlike the other message constructors, this one sets no message id.
     */
    TimeBufferedDataRequestMessage() {

    }

    /**
     * Constructor for parsing incoming messages
     *
     * @param data byte array of the incoming packet
     */
    TimeBufferedDataRequestMessage(byte[] data) {
        super(data);
    }

}
