/*
 * Protocol state that asks the unit for its supported channels and waits up to 4000 ms for the
 * reply on a private handler thread. On reply it keeps only channels whose type is in the
 * manager's supported set; with none left it sends Close and goes idle, otherwise it stores them
 * as availableChannels and moves to ReadyState. A timeout stops the thread and notifies the
 * manager.
 */
package com.dralelix.sdk.core;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

class UnconfiguredState extends DQV2ProtocolManagerState {

    private static final int TIMEOUT_WAIT_FOR_SUPPORTED_CH_REP = 4000;
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    private Runnable mWaitForSupportedChRepTimeout = new Runnable() {
        @Override
        public void run() {
            mHandlerThread.quit();
            mProtocolManager.onTimeoutWaitingForSupportedChRep();
        }
    };

    UnconfiguredState(DQV2ProtocolManager protocolManager) {
        super(protocolManager);
        SupportedChReqMessage message = new SupportedChReqMessage();
        mProtocolManager.sendMessage(message);
        waitForSupportedChRep();
    }

    @Override
    boolean onSupportedChRepReceived(SupportedChRepMessage message) {
        // The timeout is cancelled before the thread quits so it cannot report a timeout after the
        // reply has been handled.
        mHandler.removeCallbacks(mWaitForSupportedChRepTimeout);
        mHandlerThread.quit();
        mHandler = null;
        mHandlerThread = null;

        // Keep only the channels whose type is supported by both the DQUnit and this SDK
        HashMap<Integer, DQV2Channel> commonSupportedChannels = new HashMap<>();

        // The incoming map is keyed by channel id, so every reported channel reaches here.
        for (DQV2Channel dqv2Channel : message.supportedChannels.values()) {
            // Example: a reply with channel 1 of type A and channel 2 of type B, where only type A
            // is supported, leaves a map holding channel 1 alone.
            if (mProtocolManager.getSupportedChannels().contains(dqv2Channel.channelType)) {
                commonSupportedChannels.put(new Integer(dqv2Channel.channelId), dqv2Channel);
            }
        }

        if (commonSupportedChannels.size() == 0) {
            // This DQUnit does not support any of the channels that this SDK supports: close.
            mProtocolManager.sendMessage(new CloseMessage());
            mProtocolManager.setState(new IdleState(mProtocolManager));
            return false;
        } else {
            // The manager keeps this map itself, not a copy.
            mProtocolManager.availableChannels = commonSupportedChannels ;
            mProtocolManager.setState(new ReadyState(mProtocolManager));
            return true;
        }
    }

    /**
     * Each UnconfiguredState starts its own thread, which only the reply handler or the timeout
     * quits.
     */
    private boolean waitForSupportedChRep() {
        mHandlerThread = new HandlerThread("com.dralelix.sdk.core.UnconfiguredState.mHandlerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        return mHandler.postDelayed(mWaitForSupportedChRepTimeout, TIMEOUT_WAIT_FOR_SUPPORTED_CH_REP);
    }
}
