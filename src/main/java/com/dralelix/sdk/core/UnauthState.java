/*
 * Protocol state before authentication: construction sends an AuthCapaReq and starts a 4000 ms
 * timeout on a private handler thread. A reply cancels the timeout, answers with AuthOk and moves
 * the manager to UnconfiguredState; if no reply comes in time, the thread is stopped and the
 * manager is told of the timeout.
 */
package com.dralelix.sdk.core;

import android.os.Handler;
import android.os.HandlerThread;

class UnauthState extends DQV2ProtocolManagerState {

    private static final int TIMEOUT_WAIT_FOR_AUTH_CAPA_REP = 4000;
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    private Runnable mWaitingForAuthCapaRepTimeout = new Runnable() {
        @Override
        public void run() {
            mHandlerThread.quit();
            mProtocolManager.onTimeoutWaitingForAuthCapaRep();
        }
    };

    UnauthState(DQV2ProtocolManager protocolManager) {
        super(protocolManager);
        AuthCapaReqMessage message = new AuthCapaReqMessage();
        mProtocolManager.sendMessage(message);
        waitForAuthCapaRep();
    }

    @Override
    boolean onAuthCapaRepReceived(AuthCapaRepMessage message) {
        // The timeout is removed before the thread quits so it cannot fire after the manager has
        // moved to the next state.
        mHandler.removeCallbacks(mWaitingForAuthCapaRepTimeout);
        mHandlerThread.quit();
        mHandler = null;
        mHandlerThread = null;

        AuthOkMessage responseMessage = new AuthOkMessage();
        mProtocolManager.sendMessage(responseMessage);
        mProtocolManager.setState(new UnconfiguredState(mProtocolManager));

        return true;
    }

    private boolean waitForAuthCapaRep() {
        mHandlerThread = new HandlerThread("com.dralelix.sdk.core.UnauthState.mHandlerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        // Returns whether the timeout was queued; the constructor ignores this result.
        return mHandler.postDelayed(mWaitingForAuthCapaRepTimeout, TIMEOUT_WAIT_FOR_AUTH_CAPA_REP);
    }
}
