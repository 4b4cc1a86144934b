// Small working replacement for the PMP2 SDK's delete-associated-device reply (com.dralelix.dquidpmp2.btrouter.commandreply.DeleteAssociatedDeviceReply):
// result [ok u8].
package com.dralelix.dquidpmp2.btrouter.commandreply;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;

public class DeleteAssociatedDeviceReply extends BTRouterCommandReply {

    DeleteAssociatedDeviceReply(int commandId, byte[] result) {
        super(commandId, result);
    }

    public boolean isResultOk() {
        return BTRouterCommand.u8(result, 0) == 1;
    }
}
