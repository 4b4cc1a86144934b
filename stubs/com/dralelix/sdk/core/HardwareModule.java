// Small working replacement for the device SDK's transport base (com.dralelix.sdk.core.HardwareModule).
package com.dralelix.sdk.core;

public abstract class HardwareModule {

    protected HardwareModuleListener listener;

    public void setListener(HardwareModuleListener listener) {
        this.listener = listener;
    }

    public abstract boolean connect(DQUnit dqUnit);

    public abstract boolean disconnect(DQUnit dqUnit);

    public abstract boolean sendData(DQUnit dqUnit, byte[] data);

    public abstract boolean isAvailable();

    public abstract Integer getIdentifier();

    public abstract DQConnectivityType getDQConnectivityType();
}
