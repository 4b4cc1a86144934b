// Small working replacement for the device SDK's driver base (com.dralelix.sdk.core.DriverModule): a
// driver speaks DQV2 with a connected unit over the channel types it supports.
package com.dralelix.sdk.core;

import java.util.Collection;

public abstract class DriverModule {

    protected DriverModuleListener listener;

    public void setListener(DriverModuleListener listener) {
        this.listener = listener;
    }

    public abstract Integer getIdentifier();

    /** Channel types (DQV2Channel.TYPE_*) this driver can use. */
    public abstract Collection<Integer> getSupportedChannelTypes();

    /** Starts the DQV2 handshake with a unit whose hardware module has just connected. */
    void startProtocol(DQUnit dqUnit) {
        DQV2ProtocolManager protocolManager = new DQV2ProtocolManager(dqUnit, this);
        dqUnit.protocolManager = protocolManager;
        protocolManager.start();
    }

    void onProtocolReady(DQUnit dqUnit) {
        if (listener != null) listener.onDQUnitReady(this, dqUnit);
    }

    void onProtocolFailed(DQUnit dqUnit) {
        if (listener != null) listener.onDQUnitFailed(this, dqUnit);
    }

    void onChannelData(DQUnit dqUnit, int channelType, byte[] data) {
        if (listener != null) listener.onDQUnitData(this, dqUnit, channelType, data);
    }
}
