// Small working replacement for the device SDK's closed DQV2 state (com.dralelix.sdk.core.IdleState):
// nothing more is answered.
package com.dralelix.sdk.core;

class IdleState extends DQV2ProtocolManagerState {

    IdleState(DQV2ProtocolManager protocolManager) {
        super(protocolManager);
    }
}
