// Small working replacement for the PMP2 SDK's hub command reply (com.dralelix.dquidpmp2.btrouter.commandreply.BTRouterCommandReply):
// the reply ['R'][command id u16][result] of the hub, as the class of its command.
package com.dralelix.dquidpmp2.btrouter.commandreply;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;

import java.util.Arrays;

public class BTRouterCommandReply {

    private final int commandId;
    protected final byte[] result;

    protected BTRouterCommandReply(int commandId, byte[] result) {
        this.commandId = commandId;
        this.result = result;
    }

    public int getCommandId() {
        return commandId;
    }

    /** Reads a reply as the hub sends it (starting with 'R'); null if it is none. */
    public static BTRouterCommandReply parse(byte[] data) {
        if (data.length < 3 || data[0] != BTRouterCommand.KIND_REPLY) return null;
        int id = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
        byte[] result = Arrays.copyOfRange(data, 3, data.length);
        switch (id) {
            case BTRouterCommand.GET_DEVICES_LIST:
                return new GetDevicesListReply(id, result);
            case BTRouterCommand.READ_SW_VERSION:
                return new ReadSwVersionReply(id, result);
            case BTRouterCommand.SET_BLUETOOTH_NAME:
                return new SetBluetoothNameReply(id, result);
            case BTRouterCommand.READ_ASSOCIATED_DEVICE_TABLE_ROW:
                return new ReadAssociatedDeviceTableRowReply(id, result);
            case BTRouterCommand.DELETE_ASSOCIATED_DEVICE:
                return new DeleteAssociatedDeviceReply(id, result);
            case BTRouterCommand.MODIFY_ASSOCIATED_DEVICE:
                return new ModifyAssociatedDeviceReply(id, result);
            default:
                return new BTRouterCommandReply(id, result);
        }
    }
}
