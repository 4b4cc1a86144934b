// Small working replacement for the device SDK's discoverer base (com.dralelix.sdk.core.Discoverer).
package com.dralelix.sdk.core;

public abstract class Discoverer {

    protected final DiscovererListener listener;

    public Discoverer(DiscovererListener listener) {
        this.listener = listener;
    }

    public abstract Integer getIdentifier();

    public abstract void startDiscovering();

    public abstract void stopDiscovering();

    public abstract DQConnectivityType getDQConnectivityType();
}
