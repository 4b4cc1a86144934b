package com.dralelix.sdk.core;

import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowSystemClock;

/** Recording listeners and a recording link for the core tests. */
class Recorders {

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 12000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(10);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits while the fake clock moves on, for delayed posts made at an unknown moment. */
    static void awaitAdvancing(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 12000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            advance(10);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Moves the SDK's HandlerThreads' clock on (their delayed posts run when it passes them). */
    static void advance(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    static class Units implements DQUnitListener {
        final List<DQUnit> discovered = new CopyOnWriteArrayList<>();
        final List<DQUnit> ready = new CopyOnWriteArrayList<>();
        final List<DQUnit> failed = new CopyOnWriteArrayList<>();

        @Override public void onDQUnitDiscovered(DQUnit dqUnit) { discovered.add(dqUnit); }
        @Override public void onDQUnitReady(DQUnit dqUnit) { ready.add(dqUnit); }
        @Override public void onDQUnitConnectionFailed(DQUnit dqUnit) { failed.add(dqUnit); }
        @Override public void onDQUnitDisconnected(DQUnit dqUnit) { }
        @Override public void onDQUnitData(DQUnit dqUnit, int channelType, byte[] data) { }
    }

    /** A link that keeps what the SDK sends and never answers by itself. */
    static class Link extends HardwareModule {
        final List<byte[]> sent = new CopyOnWriteArrayList<>();

        int lastMid() {
            return sent.isEmpty() ? -1 : DQV2ProtocolParser.getMidForPacket(sent.get(sent.size() - 1));
        }

        @Override public boolean connect(DQUnit dqUnit) { return false; }
        @Override public boolean disconnect(DQUnit dqUnit) { return false; }
        @Override public boolean sendData(DQUnit dqUnit, byte[] data) { sent.add(data); return true; }
        @Override public boolean isAvailable() { return true; }
        @Override public Integer getIdentifier() { return 42; }
        @Override public DQConnectivityType getDQConnectivityType() { return null; }
    }
}
