// Small working replacement for the device SDK's DQV2 state base (com.dralelix.sdk.core.DQV2ProtocolManagerState).
package com.dralelix.sdk.core;

abstract class DQV2ProtocolManagerState {

    protected final DQV2ProtocolManager mProtocolManager;

    DQV2ProtocolManagerState(DQV2ProtocolManager protocolManager) {
        this.mProtocolManager = protocolManager;
    }

    boolean onAuthCapaRepReceived(AuthCapaRepMessage message) {
        return false;
    }

    boolean onSupportedChRepReceived(SupportedChRepMessage message) {
        return false;
    }

    boolean onDataReceived(DQV2DataMessage message) {
        return false;
    }
}
