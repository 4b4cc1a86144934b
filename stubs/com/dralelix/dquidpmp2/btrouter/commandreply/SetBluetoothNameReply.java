// Small working replacement for the PMP2 SDK's rename reply (com.dralelix.dquidpmp2.btrouter.commandreply.SetBluetoothNameReply).
package com.dralelix.dquidpmp2.btrouter.commandreply;

public class SetBluetoothNameReply extends BTRouterCommandReply {

    SetBluetoothNameReply(int commandId, byte[] result) {
        super(commandId, result);
    }
}
