// Small working replacement for the device SDK's transport callback (com.dralelix.sdk.core.HardwareModuleListener).
package com.dralelix.sdk.core;

public interface HardwareModuleListener {
    void onConnection(HardwareModule hardwareModule, DQUnit dqUnit);

    void onConnectionFailed(HardwareModule hardwareModule, DQUnit dqUnit);

    void onDisconnection(HardwareModule hardwareModule, DQUnit dqUnit);

    void onDataReceived(HardwareModule hardwareModule, DQUnit dqUnit, byte[] data);
}
