// Small working replacement for the device SDK's driver callback (com.dralelix.sdk.core.DriverModuleListener).
package com.dralelix.sdk.core;

public interface DriverModuleListener {
    void onDQUnitReady(DriverModule driverModule, DQUnit dqUnit);

    void onDQUnitFailed(DriverModule driverModule, DQUnit dqUnit);

    void onDQUnitData(DriverModule driverModule, DQUnit dqUnit, int channelType, byte[] data);
}
