// Small working replacement for the PMP2 SDK's associated-device-disconnected event (com.dralelix.dquidpmp2.btrouter.event.DeviceDisconnected).
package com.dralelix.dquidpmp2.btrouter.event;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;

public class DeviceDisconnected extends BTRouterEvent {

    DeviceDisconnected(byte[] data) {
        super(data);
    }

    public int getTableRow() {
        return BTRouterCommand.u8(data, 0);
    }
}
