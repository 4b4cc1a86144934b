// Plain stand-in for the radio side of the device SDK's transports (BLE, Bluetooth 2.1, MQTT): the
// discoverers and hardware modules reach the hub stand-in (bikebox.Pmp2Hub) through here.
package com.dralelix.sdk.core;

import java.util.Timer;
import java.util.TimerTask;

import bikebox.Pmp2Hub;

class HubRadio {

    private static final int DISCOVERY_DELAY_MS = 200;
    private static final int LINK_DELAY_MS = 100;

    private Timer discoveryTimer;

    /** Reports the hub, if one is in range, a moment after the search starts. */
    synchronized void startDiscovering(final DiscovererListener listener) {
        stopDiscovering();
        final Pmp2Hub hub = Pmp2Hub.find();
        if (hub == null) return;
        discoveryTimer = new Timer("HubRadio-discovery", true);
        discoveryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                listener.onDQUnitDiscovered(hub.getSerial(), new HardwareIdentifier(hub.getAddress(), hub.getName()));
            }
        }, DISCOVERY_DELAY_MS);
    }

    synchronized void stopDiscovering() {
        if (discoveryTimer != null) discoveryTimer.cancel();
        discoveryTimer = null;
    }

    static boolean connect(final HardwareModule module, final DQUnit dqUnit) {
        if (dqUnit.connected || dqUnit.hardwareIdentifier == null) return false;
        final HardwareModuleListener listener = module.listener;
        final Pmp2Hub hub = Pmp2Hub.at(String.valueOf(dqUnit.hardwareIdentifier.objectIdentifier));
        new Timer("HubRadio-connect", true).schedule(new TimerTask() {
            @Override
            public void run() {
                boolean opened = hub != null && hub.open(new Pmp2Hub.Link() {
                    @Override
                    public void onBytes(byte[] bytes) {
                        listener.onDataReceived(module, dqUnit, bytes);
                    }

                    @Override
                    public void onClosed() {
                        dqUnit.connected = false;
                        listener.onDisconnection(module, dqUnit);
                    }
                });
                if (!opened) {
                    listener.onConnectionFailed(module, dqUnit);
                    return;
                }
                dqUnit.connected = true;
                listener.onConnection(module, dqUnit);
            }
        }, LINK_DELAY_MS);
        return true;
    }

    static boolean disconnect(DQUnit dqUnit) {
        Pmp2Hub hub = dqUnit.hardwareIdentifier == null ? null : Pmp2Hub.at(String.valueOf(dqUnit.hardwareIdentifier.objectIdentifier));
        return dqUnit.connected && hub != null && hub.close();
    }

    static boolean sendData(DQUnit dqUnit, byte[] data) {
        Pmp2Hub hub = dqUnit.hardwareIdentifier == null ? null : Pmp2Hub.at(String.valueOf(dqUnit.hardwareIdentifier.objectIdentifier));
        return dqUnit.connected && hub != null && hub.receive(data);
    }

    /** A hardware module whose bytes go to and come from the hub stand-in. */
    abstract static class Module extends HardwareModule {
        @Override
        public boolean connect(DQUnit dqUnit) {
            return HubRadio.connect(this, dqUnit);
        }

        @Override
        public boolean disconnect(DQUnit dqUnit) {
            return HubRadio.disconnect(dqUnit);
        }

        @Override
        public boolean sendData(DQUnit dqUnit, byte[] data) {
            return HubRadio.sendData(dqUnit, data);
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }

    /** A discoverer that finds the hub stand-in when the bikebox file names one. */
    abstract static class Scan extends Discoverer {
        private final HubRadio radio = new HubRadio();

        Scan(DiscovererListener listener) {
            super(listener);
        }

        @Override
        public void startDiscovering() {
            radio.startDiscovering(listener);
        }

        @Override
        public void stopDiscovering() {
            radio.stopDiscovering();
        }
    }
}
