// Small working replacement for the PMP2 SDK's Bluetooth mode (0 normal, 1 configuration) event (com.dralelix.dquidpmp2.btrouter.event.BluetoothStatus).
package com.dralelix.dquidpmp2.btrouter.event;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;

public class BluetoothStatus extends BTRouterEvent {

    BluetoothStatus(byte[] data) {
        super(data);
    }

    public int getMode() {
        return BTRouterCommand.u8(data, 0);
    }
}
