/*
 * Discoverer with identifier 0 whose start and stop do nothing; units appear only through
 * discoverNewUnit, which reports the given id to CoreLogic after a delay on a timer thread.
 */
package com.dralelix.sdk.core;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This Discoverer is used for testing purpose
 */
@SuppressWarnings({"WeakerAccess", "UnusedParameters", "EmptyMethod"})
class TestDiscoverer extends Discoverer {

    TestDiscoverer(DiscovererListener discovererListener) {
        super(discovererListener);
    }

    @Override
    public Integer getIdentifier() {
        return 0;
    }

    // Each call creates a new Timer and runs the report once after delay milliseconds on that
    // timer's thread; unitID is passed both directly and wrapped in a TestHardwareIdentifier.
    public static void discoverNewUnit(final String unitID, int delay) {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                CoreLogic.MAIN_INSTANCE.onDQUnitDiscovered(unitID, new TestHardwareIdentifier(unitID));
            }
        }, delay);
    }

    @Override
    public void startDiscovering() {
    }

    @Override
    public void stopDiscovering() {
    }

    @Override
    public DQConnectivityType getDQConnectivityType() {
        return null;
    }
}
