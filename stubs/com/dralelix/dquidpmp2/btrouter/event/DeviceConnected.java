// Small working replacement for the PMP2 SDK's associated-device-connected event (com.dralelix.dquidpmp2.btrouter.event.DeviceConnected).
package com.dralelix.dquidpmp2.btrouter.event;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;

public class DeviceConnected extends BTRouterEvent {

    DeviceConnected(byte[] data) {
        super(data);
    }

    public int getTableRow() {
        return BTRouterCommand.u8(data, 0);
    }
}
