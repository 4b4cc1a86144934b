// Small working replacement for the device SDK's discovery callback (com.dralelix.sdk.core.DiscovererListener).
package com.dralelix.sdk.core;

public interface DiscovererListener {
    void onDQUnitDiscovered(String unitId, HardwareIdentifier hardwareIdentifier);
}
