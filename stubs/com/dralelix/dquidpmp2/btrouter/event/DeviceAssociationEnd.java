// Small working replacement for the PMP2 SDK's end-of-association event (com.dralelix.dquidpmp2.btrouter.event.DeviceAssociationEnd).
package com.dralelix.dquidpmp2.btrouter.event;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;

public class DeviceAssociationEnd extends BTRouterEvent {

    DeviceAssociationEnd(byte[] data) {
        super(data);
    }

    public boolean isSuccess() {
        return BTRouterCommand.u8(data, 0) == 1;
    }
}
