// Plain stand-in for the device SDK's Bluetooth LE scan (com.dralelix.sdk.core.BLEDiscoverer): it finds the
// hub stand-in (bikebox.Pmp2Hub) when the bikebox file names one.
package com.dralelix.sdk.core;

class BLEDiscoverer extends HubRadio.Scan {

    BLEDiscoverer(DiscovererListener listener) {
        super(listener);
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
