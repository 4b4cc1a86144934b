package com.dralelix.sdk.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.dralelix.sdk.utils.DQLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Provides DQUnit info for newly discovered serials and DQObject info, using cached server responses when available
 */
enum ServerRequests {
    MAIN_INSTANCE;

    private static String TAG = "ServerRequests";
    ServerRequestsListener listener;

    CopyOnWriteArrayList<String> dqUnitsPendingRequests;
    CopyOnWriteArrayList<String> dqObjectsPendingRequests;

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    ServerRequests() {
        this.listener = CoreLogic.MAIN_INSTANCE;

        this.dqUnitsPendingRequests = new CopyOnWriteArrayList<>();
        this.dqObjectsPendingRequests = new CopyOnWriteArrayList<>();

        this.mHandlerThread = new HandlerThread("com.dralelix.sdk.core.ServerRequests.mHandlerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Returns false if a request for this serial is already pending or the handler thread never
     * becomes ready. On true the work is queued and the result arrives later through the listener.
     */
    boolean getDQUnitInfoForSerial(final String serial) {
        // Do not make request if a previous one for same serial is already being performed
        if (dqUnitsPendingRequests.contains(serial))
            return false;
        dqUnitsPendingRequests.add(serial);

        // Wait for the mHandler to be non-null
        int count = 0;
        // Polls every 100 ms and gives up after 11 sleeps, about 1.1 s. Every failure path removes
        // the pending entry so a later call for the same serial can retry.
        while (mHandler == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                dqUnitsPendingRequests.remove(serial);
                return false;
            }
            if (count++ < 10 || mHandler != null) continue;
            dqUnitsPendingRequests.remove(serial);
            return false;
        }

        mHandler.postDelayed(new InfoRequstRunnable(serial, listener), 10);

        return true;
    }

    /**
     * Holds the serial and listener weakly. If either has been collected before run(), nothing is
     * reported.
     */
    private static class InfoRequstRunnable implements Runnable {

        private final WeakReference<String> mSerial;
        private final WeakReference<ServerRequestsListener> mListener;

        InfoRequstRunnable(String serial, ServerRequestsListener listener) {
            this.mSerial = new WeakReference<>(serial);
            this.mListener = new WeakReference<>(listener);
        }

        @Override
        public void run() {
            if (mSerial == null || mSerial.get() == null)
                return;

            String hid = mSerial.get();
            // The pending entry is cleared before the ids are built, so a new request for this
            // serial is accepted from here on.
            MAIN_INSTANCE.dqUnitsPendingRequests.remove(hid);

            ArrayList<Integer> hardwareIds = new ArrayList<>();
            ArrayList<Integer> driverIds = new ArrayList<>();

            // Module ids are derived from characters of the serial
            if (hid.charAt(3) == '1') {
                hardwareIds.add(3);
                driverIds.add(2);
            } else if (hid.charAt(0) == '3') {
                hardwareIds.add(10);
                driverIds.add(3);
            } else if (hid.charAt(1) == '1') {
                hardwareIds.add(11);
                hardwareIds.add(2);
                driverIds.add(1);
            } else {
                hardwareIds.add(1);
                hardwareIds.add(2);
                driverIds.add(1);
            }

            if (mListener == null || mListener.get() == null)
                return;
            // The serial is passed as both identifier and serial.
            mListener.get().onDQUnitInfoReceived(hid, hid, hardwareIds, driverIds);
        }
    }

    /**
     * Returns false only for a duplicate pending id. The result comes through the listener, either
     * at once from the cache or later from the server.
     */
    boolean getDQObjectInfoForId(final String objectId) {
        // Do not make request if a previous one for same id is already being performed
        if (dqObjectsPendingRequests.contains(objectId))
            return false;
        dqObjectsPendingRequests.add(objectId);

        // Creates the unit if it is missing, so the configuration request always has a unit
        // carrying the serial.
        DQUnit dqUnit = SharedObjects.MAIN_INSTANCE.obtainDQUnitFromSerial(objectId);

        // Look for cached info first
        String jsonInfo = SharedObjects.MAIN_INSTANCE.readStringFromCache("DQObject-" + objectId);
        // A cached entry that fails to parse is treated like a missing one and falls through to
        // the server.
        if (jsonInfo == null || !updateObjectInfoFromJSON(objectId, jsonInfo)) {
            DQLog.i(TAG, "no info found for object with id '" + objectId + "' (or error occurred while reading/parsing it). Asking server");

            // Reset from previous cached info, if any
            SharedObjects.MAIN_INSTANCE.deleteCache("DQObject-" + objectId);
            // A failed parse of the cache cleared the pending entry; the server request needs it
            dqObjectsPendingRequests.addIfAbsent(objectId);

            // Otherwise request info from the server
            ConfigurationRequest request = new ConfigurationRequest(dqUnit, new MyConfigRequestListener());
            request.performRequest();
        } else
            DQLog.i(TAG, "using cached info for object with id '" + objectId + "'");

        return true;
    }

    /**
     * Clears the pending entry whether or not parsing succeeds.
     */
    boolean updateObjectInfoFromJSON(String objectId, String json) {
        dqObjectsPendingRequests.remove(objectId);

        DQObject dqObject = SharedObjects.MAIN_INSTANCE.obtainDQObjectFromId(objectId);
        if (dqObject == null || !ConfigurationJSONV1ParsingUtilities.updateDQObjectInfoFromJSON(dqObject, json))
            return false;

        // The listener is told only after a successful parse.
        listener.onDQObjectInfoReceived(dqObject);

        return true;
    }

    class MyConfigRequestListener implements ConfigurationRequestListener {

        public MyConfigRequestListener() {
        }

        @Override
        public void onConfigurationReceived(DQUnit dqUnit, String jsonString) {
            DQObject dqObject = SharedObjects.MAIN_INSTANCE.obtainDQObjectFromId(dqUnit.serial);

            // The response is cached only after it parsed, so an unparseable response is never
            // written to the cache; it is reported as DQError(1), like a failed request.
            if (dqObject != null && updateObjectInfoFromJSON(dqObject.getObjectId(), jsonString)) {
                DQLog.i(TAG, "caching info for object with id '" + dqUnit.serial + "'");
                SharedObjects.MAIN_INSTANCE.saveToCache("DQObject-" + dqUnit.serial, jsonString);
            } else
                listener.onRequestErrorForDQObjectId(dqUnit.serial, new DQError(DQError.CONFIGURATION_UNAVAILABLE));
        }

        @Override
        public void onConfigurationRequestFailed(DQUnit dqUnit, DQError error) {
            String serial = dqUnit.serial;

            // An error is reported only if the id is still pending. The listener gets a new
            // DQError(1), not the error received here.
            if (dqObjectsPendingRequests.contains(serial)) {
                dqObjectsPendingRequests.remove(serial);
                listener.onRequestErrorForDQObjectId(serial, new DQError(DQError.CONFIGURATION_UNAVAILABLE));
            }
        }
    }
}
