// Plain stand-in for the device SDK's Bluetooth 2.1 link (com.dralelix.sdk.core.Bluetooth21HardwareModule): the bytes
// go to and come from the hub stand-in (bikebox.Pmp2Hub).
package com.dralelix.sdk.core;

class Bluetooth21HardwareModule extends HubRadio.Module {

    @Override
    public Integer getIdentifier() {
        return 2;
    }

    @Override
    public DQConnectivityType getDQConnectivityType() {
        return DQConnectivityType.BLUETOOTH_21;
    }
}
