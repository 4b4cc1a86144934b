// Small working replacement for the PMP2 SDK's table-row reply (com.dralelix.dquidpmp2.btrouter.commandreply.ReadAssociatedDeviceTableRowReply):
// result [table row u8][role u8][driver u8][name].
package com.dralelix.dquidpmp2.btrouter.commandreply;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;

public class ReadAssociatedDeviceTableRowReply extends BTRouterCommandReply {

    ReadAssociatedDeviceTableRowReply(int commandId, byte[] result) {
        super(commandId, result);
    }

    public int getTableRow() {
        return BTRouterCommand.u8(result, 0);
    }

    public int getRole() {
        return BTRouterCommand.u8(result, 1);
    }

    public int getDriver() {
        return BTRouterCommand.u8(result, 2);
    }

    public String getFriendlyName() {
        return BTRouterCommand.readString(result, 3);
    }
}
