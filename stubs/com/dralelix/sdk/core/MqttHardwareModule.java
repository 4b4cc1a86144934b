// Plain stand-in for the device SDK's MQTT link (com.dralelix.sdk.core.MqttHardwareModule): the bytes
// go to and come from the hub stand-in (bikebox.Pmp2Hub).
package com.dralelix.sdk.core;

class MqttHardwareModule extends HubRadio.Module {

    @Override
    public Integer getIdentifier() {
        return 3;
    }

    @Override
    public DQConnectivityType getDQConnectivityType() {
        return DQConnectivityType.MQTT;
    }
}
