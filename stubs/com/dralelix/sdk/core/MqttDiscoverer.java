// Plain stand-in for the device SDK's MQTT broker discovery (com.dralelix.sdk.core.MqttDiscoverer):
// there is no broker here, so it finds nothing.
package com.dralelix.sdk.core;

class MqttDiscoverer extends Discoverer {

    MqttDiscoverer(DiscovererListener listener) {
        super(listener);
    }

    @Override
    public Integer getIdentifier() {
        return 3;
    }

    @Override
    public void startDiscovering() {
    }

    @Override
    public void stopDiscovering() {
    }

    @Override
    public DQConnectivityType getDQConnectivityType() {
        return DQConnectivityType.MQTT;
    }
}
