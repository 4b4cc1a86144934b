// Plain stand-in for the device SDK's Bluetooth LE link (com.dralelix.sdk.core.BluetoothLEHardwareModule): the bytes
// go to and come from the hub stand-in (bikebox.Pmp2Hub).
package com.dralelix.sdk.core;

class BluetoothLEHardwareModule extends HardwareModule {

    @Override
    public boolean connect(DQUnit dqUnit) {
        return HubRadio.connect(this, dqUnit);
    }

    @Override
    public boolean disconnect(DQUnit dqUnit) {
        return HubRadio.disconnect(dqUnit);
    }

    @Override
    public boolean sendData(DQUnit dqUnit, byte[] data) {
        return HubRadio.sendData(dqUnit, data);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Integer getIdentifier() {
        return 1;
    }

    @Override
    public DQConnectivityType getDQConnectivityType() {
        return DQConnectivityType.BLUETOOTH_LE;
    }
}
