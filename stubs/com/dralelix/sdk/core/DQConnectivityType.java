// Small working replacement for the device SDK's connectivity kinds (com.dralelix.sdk.core.DQConnectivityType).
package com.dralelix.sdk.core;

public enum DQConnectivityType {
    BLUETOOTH_LE,
    BLUETOOTH_21,
    MQTT
}
