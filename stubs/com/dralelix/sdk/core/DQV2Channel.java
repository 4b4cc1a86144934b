// Small working replacement for the device SDK's DQV2 channel (com.dralelix.sdk.core.DQV2Channel): a
// channel a unit offers, by id and type, with the configuration bytes it reports.
package com.dralelix.sdk.core;

class DQV2Channel {

    /** CAN frames: [CAN id u32 big-endian][length u8][data]. */
    static final int TYPE_CAN = 1;
    /** Serial messages: commands, replies, events and custom messages of the unit. */
    static final int TYPE_SERIAL = 2;
    /** Analog readings. */
    static final int TYPE_ANALOG = 3;

    final int channelType;
    final int channelId;
    final int flags;
    final byte[] value;

    private DQV2Channel(int channelType, int channelId, int flags, byte[] value) {
        this.channelType = channelType;
        this.channelId = channelId;
        this.flags = flags;
        this.value = value;
    }

    /** Returns null for a type this SDK does not know. */
    static DQV2Channel createChannel(int type, int channelId, int flags, byte[] value) {
        if (type != TYPE_CAN && type != TYPE_SERIAL && type != TYPE_ANALOG)
            return null;
        return new DQV2Channel(type, channelId, flags, value);
    }
}
