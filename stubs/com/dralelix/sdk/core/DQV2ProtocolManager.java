// Small working replacement for the device SDK's DQV2 protocol manager (com.dralelix.sdk.core.DQV2ProtocolManager):
// owns the state machine of one unit, frames messages and sends them through the unit's hardware
// module, cuts what comes back into packets and hands each to the current state.
package com.dralelix.sdk.core;

import com.dralelix.sdk.utils.DQLog;

import java.util.Collection;
import java.util.HashMap;

class DQV2ProtocolManager {

    private static final String TAG = "DQV2ProtocolManager";

    static final int OUTCOME_PENDING = 0;
    static final int OUTCOME_READY = 1;
    static final int OUTCOME_FAILED = 2;
    static final int OUTCOME_CLOSED = 3;

    final DQUnit dqUnit;
    private final DriverModule driverModule;
    private final DQV2ProtocolParser parser = new DQV2ProtocolParser();

    HashMap<Integer, DQV2Channel> availableChannels = new HashMap<>();

    private DQV2ProtocolManagerState state;
    private volatile int outcome = OUTCOME_PENDING;
    private boolean closing;

    DQV2ProtocolManager(DQUnit dqUnit, DriverModule driverModule) {
        this.dqUnit = dqUnit;
        this.driverModule = driverModule;
    }

    /** Starts the handshake. Replies are handled only once the state that asked for them is set. */
    synchronized void start() {
        setState(new UnauthState(this));
    }

    synchronized DQV2ProtocolManagerState getState() {
        return state;
    }

    int getOutcome() {
        return outcome;
    }

    Collection<Integer> getSupportedChannels() {
        return driverModule.getSupportedChannelTypes();
    }

    synchronized boolean sendMessage(DQV2Message message) {
        HardwareModule hardwareModule = dqUnit.hardwareModule;
        return hardwareModule != null && hardwareModule.sendData(dqUnit, message.toPacket());
    }

    synchronized void setState(DQV2ProtocolManagerState newState) {
        state = newState;
        DQLog.d(TAG, dqUnit.serial + " now in " + newState.getClass().getSimpleName());
        if (newState instanceof ReadyState) {
            outcome = OUTCOME_READY;
            driverModule.onProtocolReady(dqUnit);
        } else if (newState instanceof IdleState) {
            outcome = closing ? OUTCOME_CLOSED : OUTCOME_FAILED;
            if (!closing)
                driverModule.onProtocolFailed(dqUnit);
        }
    }

    /** Bytes from the unit, as the hardware module received them. */
    synchronized void onBytesReceived(byte[] bytes) {
        for (byte[] packet : parser.feed(bytes)) {
            int mid = DQV2ProtocolParser.getMidForPacket(packet);
            boolean handled = false;
            if (state != null) {
                if (mid == AuthCapaRepMessage.MID)
                    handled = state.onAuthCapaRepReceived(new AuthCapaRepMessage(packet));
                else if (mid == 0x11)
                    handled = state.onSupportedChRepReceived(new SupportedChRepMessage(packet));
                else if (mid == DQV2DataMessage.MID)
                    handled = state.onDataReceived(new DQV2DataMessage(packet));
            }
            if (!handled)
                DQLog.d(TAG, String.format("message 0x%02X not taken in %s", mid, state));
        }
    }

    synchronized void onTimeoutWaitingForAuthCapaRep() {
        if (state instanceof UnauthState) {
            DQLog.i(TAG, "no authentication reply from " + dqUnit.serial);
            giveUp();
        }
    }

    synchronized void onTimeoutWaitingForSupportedChRep() {
        if (state instanceof UnconfiguredState) {
            DQLog.i(TAG, "no channel report from " + dqUnit.serial);
            giveUp();
        }
    }

    private void giveUp() {
        sendMessage(new CloseMessage());
        setState(new IdleState(this));
    }

    /** Ends the session from this side. */
    synchronized void close() {
        if (state == null || state instanceof IdleState) return;
        closing = true;
        sendMessage(new CloseMessage());
        setState(new IdleState(this));
    }

    /** Sends data on the negotiated channel of the given type; false if there is none yet. */
    synchronized boolean sendChannelData(int channelType, byte[] data) {
        if (!(state instanceof ReadyState)) return false;
        for (DQV2Channel channel : availableChannels.values()) {
            if (channel.channelType == channelType)
                return sendMessage(new DQV2DataMessage(channel.channelId, data));
        }
        return false;
    }

    void onChannelData(int channelType, byte[] data) {
        driverModule.onChannelData(dqUnit, channelType, data);
    }
}
