// Small working replacement for the device SDK's unit (com.dralelix.sdk.core.DQUnit): one device
// found by a discoverer, with the modules chosen for it and its protocol manager.
package com.dralelix.sdk.core;

public class DQUnit {

    public final String serial;
    volatile boolean connected;
    volatile HardwareIdentifier hardwareIdentifier;
    volatile HardwareModule hardwareModule;
    volatile DriverModule driverModule;
    volatile DQV2ProtocolManager protocolManager;
    volatile String name;

    DQUnit(String serial) {
        this.serial = serial;
    }

    public String getSerial() {
        return serial;
    }

    /** The name the unit announces, or its serial. */
    public String getName() {
        return name != null ? name : serial;
    }
}
