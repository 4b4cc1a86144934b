// Small working replacement for the PMP2 SDK's modify-associated-device reply (com.dralelix.dquidpmp2.btrouter.commandreply.ModifyAssociatedDeviceReply):
// result [ok u8].
package com.dralelix.dquidpmp2.btrouter.commandreply;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;

public class ModifyAssociatedDeviceReply extends BTRouterCommandReply {

    ModifyAssociatedDeviceReply(int commandId, byte[] result) {
        super(commandId, result);
    }

    public boolean isResultOk() {
        return BTRouterCommand.u8(result, 0) == 1;
    }
}
