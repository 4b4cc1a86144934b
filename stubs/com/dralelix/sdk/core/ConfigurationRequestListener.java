// Small working replacement for the device SDK's configuration-server callback (com.dralelix.sdk.core.ConfigurationRequestListener).
package com.dralelix.sdk.core;

interface ConfigurationRequestListener {
    void onConfigurationReceived(DQUnit dqUnit, String jsonString);

    void onConfigurationRequestFailed(DQUnit dqUnit, DQError error);
}
