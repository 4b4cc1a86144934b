// Small replacement for the device SDK's configuration-server request (com.dralelix.sdk.core.ConfigurationRequest):
// the "server" is a folder named by the system property dralelix.config.dir holding one
// <serial>.json file a unit. The answer comes on a thread of its own; with no folder or no file
// for the serial the request fails.
package com.dralelix.sdk.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

class ConfigurationRequest {

    static final String CONFIG_DIR_PROPERTY = "dralelix.config.dir";

    private final DQUnit dqUnit;
    private final ConfigurationRequestListener listener;

    ConfigurationRequest(DQUnit dqUnit, ConfigurationRequestListener listener) {
        this.dqUnit = dqUnit;
        this.listener = listener;
    }

    boolean performRequest() {
        final String folder = System.getProperty(CONFIG_DIR_PROPERTY);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = folder == null ? null : new File(folder, dqUnit.serial + ".json");
                if (file == null || !file.isFile()) {
                    listener.onConfigurationRequestFailed(dqUnit, new DQError(DQError.SERVER_NO_ANSWER));
                    return;
                }
                try {
                    listener.onConfigurationReceived(dqUnit, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    listener.onConfigurationRequestFailed(dqUnit, new DQError(DQError.SERVER_NO_ANSWER));
                }
            }
        }, "ConfigurationRequest-" + dqUnit.serial);
        thread.start();
        return true;
    }
}
