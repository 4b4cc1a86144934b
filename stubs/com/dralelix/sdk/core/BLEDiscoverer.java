// Plain stand-in for the device SDK's Bluetooth LE scan (com.dralelix.sdk.core.BLEDiscoverer): it finds the
// hub stand-in (bikebox.Pmp2Hub) when the bikebox file names one.
package com.dralelix.sdk.core;

class BLEDiscoverer extends Discoverer {

    private final HubRadio radio = new HubRadio();

    BLEDiscoverer(DiscovererListener listener) {
        super(listener);
    }

    @Override
    public Integer getIdentifier() {
        return 1;
    }

    @Override
    public void startDiscovering() {
        radio.startDiscovering(listener);
    }

    @Override
    public void stopDiscovering() {
        radio.stopDiscovering();
    }

    @Override
    public DQConnectivityType getDQConnectivityType() {
        return DQConnectivityType.BLUETOOTH_LE;
    }
}
