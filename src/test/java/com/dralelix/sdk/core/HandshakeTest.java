/*
 * Runs the DQV2 handshake against a recording link: packets built with
 * DQV2ProtocolParser.buildPacket are fed to onBytesReceived, and the tests check the manager's
 * state, the message ids it sent and which units the recording listener saw become ready or fail.
 * The timeout tests call Recorders.advance with amounts on both sides of the limit, about 3900 and
 * 4100, and wait with Recorders.await. One test connects through CoreLogic with a built-in
 * hardware module instead of the recording link.
 */
package com.dralelix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** The DQV2 handshake UnauthState -> UnconfiguredState -> ReadyState or IdleState. */
@RunWith(RobolectricTestRunner.class)
public class HandshakeTest {

    /**
     * Records every packet the manager sends; mids reads the message ids back in the order they
     * were sent.
     */
    private final Recorders.Link link = new Recorders.Link();
    private final Recorders.Units units = new Recorders.Units();
    private DQUnit unit;

    @Before
    public void setUp() {
        // CoreLogic.MAIN_INSTANCE is shared, so the recording listener is installed again before
        // each test.
        CoreLogic.MAIN_INSTANCE.setDQUnitListener(units);
    }

    /**
     * Each test passes its own serial, so every test gets its own unit from the shared
     * SharedObjects.MAIN_INSTANCE.
     */
    private DQV2ProtocolManager start(String serial) {
        unit = SharedObjects.MAIN_INSTANCE.obtainDQUnitFromSerial(serial);
        unit.hardwareModule = link;
        unit.driverModule = SharedObjects.MAIN_INSTANCE.availableDriverModules.get(1);
        unit.driverModule.startProtocol(unit);
        return unit.protocolManager;
    }

    /**
     * Each int is narrowed with a byte cast, so a value such as 0xAA is stored as -86.
     */
    private static byte[] packet(int mid, int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) bytes[i] = (byte) payload[i];
        return DQV2ProtocolParser.buildPacket(mid, bytes);
    }

    private int[] mids() {
        return link.sent.stream().mapToInt(DQV2ProtocolParser::getMidForPacket).toArray();
    }

    @Test
    public void handshakeReachesReadyStateKeepingEveryCommonChannel() {
        DQV2ProtocolManager manager = start("HS-READY");
        assertTrue(manager.getState() instanceof UnauthState);

        // The authentication reply, mid 0x02 with payload 1, moves UnauthState to
        // UnconfiguredState.
        manager.onBytesReceived(packet(0x02, 1));
        assertTrue(manager.getState() instanceof UnconfiguredState);
        // two CAN channels (5, 6), one analog channel the I/O driver does not use (7)
        manager.onBytesReceived(packet(0x11, 5, 1, 0, 6, 1, 0, 7, 3, 0));

        assertTrue(manager.getState() instanceof ReadyState);
        // Each report entry is an id, a type and a value length of 0, the layout that
        // MessagesAndModulesTest reads; only the two CAN channels stay available.
        assertEquals(new HashSet<>(Arrays.asList(5, 6)), manager.availableChannels.keySet());
        // The manager must send mids 0x01, 0x03 and 0x10 in exactly this order.
        assertEquals(Arrays.toString(new int[]{0x01, 0x03, 0x10}), Arrays.toString(mids()));
        assertEquals(Arrays.asList(unit), units.ready);
    }

    @Test
    public void noCommonChannelClosesAndGoesIdle() {
        DQV2ProtocolManager manager = start("HS-NOCOMMON");
        manager.onBytesReceived(packet(0x02, 1));
        // Channel 7 has type 3 and channel 8 has type 9; neither is kept, so the handshake closes.
        manager.onBytesReceived(packet(0x11, 7, 3, 0, 8, 9, 0));

        assertTrue(manager.getState() instanceof IdleState);
        assertEquals(CloseMessage.MID, link.lastMid());
        assertEquals(Arrays.asList(unit), units.failed);
        assertTrue(units.ready.isEmpty());
    }

    @Test
    public void noAuthenticationReplyTimesOut() throws Exception {
        DQV2ProtocolManager manager = start("HS-NOAUTH");
        Recorders.advance(3900);
        // The sleep gives any pending work time to run, so the empty check really shows that 3900
        // is below the limit.
        Thread.sleep(100);
        assertTrue(units.failed.isEmpty());

        // 200 more brings the total to 4100, past the limit, so the unit is reported as failed.
        Recorders.advance(200);
        Recorders.await(() -> !units.failed.isEmpty());
        assertTrue(manager.getState() instanceof IdleState);
        assertEquals(CloseMessage.MID, link.lastMid());
    }

    @Test
    public void noChannelReportTimesOutAndALateReplyIsIgnored() throws Exception {
        DQV2ProtocolManager manager = start("HS-NOCHANNELS");
        manager.onBytesReceived(packet(0x02, 1));
        Recorders.advance(4100);
        Recorders.await(() -> !units.failed.isEmpty());
        assertTrue(manager.getState() instanceof IdleState);

        // A channel report that arrives after the timeout leaves the manager in IdleState and does
        // not mark the unit ready.
        manager.onBytesReceived(packet(0x11, 5, 1, 0));
        assertTrue(manager.getState() instanceof IdleState);
        assertTrue(units.ready.isEmpty());
    }

    @Test
    public void testModuleConnectsAndHandshakeTimesOutWithNoAnswer() throws Exception {
        unit = SharedObjects.MAIN_INSTANCE.obtainDQUnitFromSerial("HS-TESTMODULE");
        // Index 0 of the hardware registry, TestHardwareModule in MessagesAndModulesTest, replaces
        // the recording link here.
        unit.hardwareModule = SharedObjects.MAIN_INSTANCE.availableHardwareModules.get(0);
        unit.driverModule = SharedObjects.MAIN_INSTANCE.availableDriverModules.get(1);

        assertTrue(CoreLogic.MAIN_INSTANCE.connect(unit));
        // Waits until the connection has created a protocol manager that has a state, before
        // checking the unit and advancing time.
        Recorders.await(() -> unit.protocolManager != null && unit.protocolManager.getState() != null);
        assertTrue(unit.connected);
        Recorders.advance(4100);
        Recorders.await(() -> units.failed.contains(unit));
    }
}
