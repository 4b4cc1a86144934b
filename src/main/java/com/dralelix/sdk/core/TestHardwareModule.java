/*
 * HardwareModule with identifier 0 that connects and disconnects units after random timer delays,
 * setting dqUnit.connected and then notifying its listener, and that logs outgoing data without
 * sending it. simulateDQUnitOutOfRange triggers a delayed disconnect through the unit's own
 * hardware module.
 */
package com.dralelix.sdk.core;

import com.dralelix.sdk.utils.DQLog;
import com.dralelix.sdk.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * HardwareModule for TestDiscoverer class.
 */
class TestHardwareModule extends HardwareModule {

    private static final String TAG = "TestHardwareModule";

    @Override
    public boolean connect(final DQUnit dqUnit) {
        // Returns false at once for a connected unit; otherwise returns true immediately and
        // connects later, so true only means a connection was scheduled. The delay is 1000 to 8999
        // ms: Math.random() in [0,1) times 8000, truncated to 0 to 7999, plus 1000.
        if (dqUnit.connected) return false;
        // The listener is captured now, so a later setListener does not redirect this pending
        // callback.
        final HardwareModuleListener moduleListener = this.listener;
        final HardwareModule finalHwModule = this;
        // Dummy example that adds connectivity to an DQUnit
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                DQLog.d(TAG, "Module connected for DQUnit " + dqUnit.serial);
                dqUnit.connected = true;
                moduleListener.onConnection(finalHwModule, dqUnit);
            }
        }, (int) (Math.random() * 8000) + 1000);
        return true;
    }

    @Override
    public boolean disconnect(final DQUnit dqUnit) {
        // Mirrors connect with a 1000 to 4999 ms delay; connected stays true until the timer
        // fires, so a second call before then schedules another disconnect.
        if (!dqUnit.connected) return false;
        final HardwareModuleListener moduleListener = this.listener;
        final HardwareModule finalHwModule = this;
        // Dummy example that takes away connectivity from an DQUnit
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                dqUnit.connected = false;
                DQLog.d(TAG, "Module disconnected for DQUnit " + dqUnit.serial);
                moduleListener.onDisconnection(finalHwModule, dqUnit);
            }
        }, (int) (Math.random() * 4000) + 1000);
        return true;
    }

    @Override
    public boolean sendData(DQUnit dqUnit, byte[] data) {
        DQLog.d(TAG, "Sending data: " + StringUtils.bytesToHex(data));
        return false;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Integer getIdentifier() {
        return 0;
    }

    @Override
    public DQConnectivityType getDQConnectivityType() {
        return null;
    }


    //==============================================================================================
    // Testing Test-related actions/caches
    //==============================================================================================
    public static void simulateDQUnitOutOfRange(final DQUnit dqUnit) {
        // Goes through whatever hardwareModule the unit holds, so callbacks fire only if that
        // module's disconnect accepts the unit at that moment; the total wait before
        // onDisconnection is this 1000 to 4999 ms plus disconnect's own delay.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                DQLog.d(TAG, "Disconnecting DQUnit " + dqUnit.serial);
                dqUnit.hardwareModule.disconnect(dqUnit);
            }
        }, (int) (Math.random() * 4000) + 1000);
    }
}
