// Small working replacement for the PMP2 SDK's device-list reply (com.dralelix.dquidpmp2.btrouter.commandreply.GetDevicesListReply):
// result [list u8][count u8] then count times [table row u8][name].
package com.dralelix.dquidpmp2.btrouter.commandreply;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;

import java.util.HashMap;

public class GetDevicesListReply extends BTRouterCommandReply {

    GetDevicesListReply(int commandId, byte[] result) {
        super(commandId, result);
    }

    /** Table row to friendly name. */
    public HashMap<Integer, String> getDevices() {
        HashMap<Integer, String> devices = new HashMap<>();
        int count = BTRouterCommand.u8(result, 1);
        int offset = 2;
        for (int i = 0; i < count && offset < result.length; i++) {
            int row = BTRouterCommand.u8(result, offset);
            devices.put(row, BTRouterCommand.readString(result, offset + 1));
            offset += 2 + BTRouterCommand.u8(result, offset + 1);
        }
        return devices;
    }
}
