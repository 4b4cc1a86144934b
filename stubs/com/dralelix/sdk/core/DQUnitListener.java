// Small working replacement for the device SDK's public unit callback (com.dralelix.sdk.core.DQUnitListener):
// what CoreLogic tells the device-family SDK built on it.
package com.dralelix.sdk.core;

public interface DQUnitListener {
    /** A unit was found and its modules chosen. */
    void onDQUnitDiscovered(DQUnit dqUnit);

    void onDQUnitReady(DQUnit dqUnit);

    void onDQUnitConnectionFailed(DQUnit dqUnit);

    void onDQUnitDisconnected(DQUnit dqUnit);

    void onDQUnitData(DQUnit dqUnit, int channelType, byte[] data);
}
