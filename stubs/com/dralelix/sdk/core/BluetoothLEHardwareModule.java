// Plain stand-in for the device SDK's Bluetooth LE link (com.dralelix.sdk.core.BluetoothLEHardwareModule): the bytes
// go to and come from the hub stand-in (bikebox.Pmp2Hub).
package com.dralelix.sdk.core;

class BluetoothLEHardwareModule extends HubRadio.Module {

    @Override
    public Integer getIdentifier() {
        return 1;
    }

    @Override
    public DQConnectivityType getDQConnectivityType() {
        return DQConnectivityType.BLUETOOTH_LE;
    }
}
