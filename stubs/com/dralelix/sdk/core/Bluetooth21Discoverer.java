// Plain stand-in for the device SDK's Bluetooth 2.1 inquiry (com.dralelix.sdk.core.Bluetooth21Discoverer): it finds the
// hub stand-in (bikebox.Pmp2Hub) when the bikebox file names one.
package com.dralelix.sdk.core;

class Bluetooth21Discoverer extends HubRadio.Scan {

    Bluetooth21Discoverer(DiscovererListener listener) {
        super(listener);
    }

    @Override
    public Integer getIdentifier() {
        return 2;
    }

    @Override
    public DQConnectivityType getDQConnectivityType() {
        return DQConnectivityType.BLUETOOTH_21;
    }
}
