// Small working replacement for the PMP2 SDK's hub event base (com.dralelix.dquidpmp2.btrouter.event):
// an event ['E'][event id u8][data] of the hub, as the class of its kind.
package com.dralelix.dquidpmp2.btrouter.event;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;

import java.util.Arrays;

public class BTRouterEvent {

    public static final int BLUETOOTH_STATUS = 1;
    public static final int INQUIRY_ENTRY = 2;
    public static final int INQUIRY_END = 3;
    public static final int DEVICE_CONNECTED = 4;
    public static final int DEVICE_DISCONNECTED = 5;
    public static final int DEVICE_ASSOCIATION_END = 6;

    protected final byte[] data;

    BTRouterEvent(byte[] data) {
        this.data = data;
    }

    /** Reads an event as the hub sends it (starting with 'E'); null if it is none. */
    public static BTRouterEvent parse(byte[] bytes) {
        if (bytes.length < 2 || bytes[0] != BTRouterCommand.KIND_EVENT) return null;
        byte[] data = Arrays.copyOfRange(bytes, 2, bytes.length);
        switch (bytes[1]) {
            case BLUETOOTH_STATUS:
                return new BluetoothStatus(data);
            case INQUIRY_ENTRY:
                return new InquiryEntry(data);
            case INQUIRY_END:
                return new InquiryEnd(data);
            case DEVICE_CONNECTED:
                return new DeviceConnected(data);
            case DEVICE_DISCONNECTED:
                return new DeviceDisconnected(data);
            case DEVICE_ASSOCIATION_END:
                return new DeviceAssociationEnd(data);
            default:
                return null;
        }
    }
}
