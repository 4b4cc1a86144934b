// Small working replacement for the device SDK's configured DQV2 state (com.dralelix.sdk.core.ReadyState):
// data arriving on a negotiated channel is handed on with the channel's type.
package com.dralelix.sdk.core;

class ReadyState extends DQV2ProtocolManagerState {

    ReadyState(DQV2ProtocolManager protocolManager) {
        super(protocolManager);
    }

    @Override
    boolean onDataReceived(DQV2DataMessage message) {
        DQV2Channel channel = mProtocolManager.availableChannels.get(message.getChannelId());
        if (channel == null)
            return false;
        mProtocolManager.onChannelData(channel.channelType, message.getData());
        return true;
    }
}
