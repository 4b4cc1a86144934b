// Small working replacement for the device SDK's dispatcher (com.dralelix.sdk.core.CoreLogic):
// discovery -> unit info -> hardware and driver module -> protocol manager, and back to the
// device-family SDK through DQUnitListener. Its constructor touches no other singleton (they read
// MAIN_INSTANCE in theirs).
package com.dralelix.sdk.core;

import android.content.Context;
import android.util.SparseArray;

import com.dralelix.sdk.utils.DQLog;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum CoreLogic implements ServerRequestsListener, DiscovererListener, HardwareModuleListener, DriverModuleListener {
    MAIN_INSTANCE;

    private static final String TAG = "CoreLogic";

    /** Channel types a device-family SDK may send on. */
    public static final int CHANNEL_CAN = DQV2Channel.TYPE_CAN;
    public static final int CHANNEL_SERIAL = DQV2Channel.TYPE_SERIAL;

    private volatile DQUnitListener unitListener;
    private final Set<String> reportedUnits = ConcurrentHashMap.newKeySet();

    public void setAppContext(Context context) {
        try {
            SharedObjects.MAIN_INSTANCE.setAppCtx(context);
        } catch (DQNullContextException e) {
            DQLog.e(TAG, e.getMessage());
        }
    }

    public void setDQUnitListener(DQUnitListener listener) {
        this.unitListener = listener;
    }

    public void startDiscovery() {
        reportedUnits.clear();
        SparseArray<Discoverer> discoverers = SharedObjects.MAIN_INSTANCE.enabledDiscoverers;
        for (int i = 0; i < discoverers.size(); i++)
            discoverers.valueAt(i).startDiscovering();
    }

    public void stopDiscovery() {
        SparseArray<Discoverer> discoverers = SharedObjects.MAIN_INSTANCE.enabledDiscoverers;
        for (int i = 0; i < discoverers.size(); i++)
            discoverers.valueAt(i).stopDiscovering();
    }

    public boolean connect(DQUnit dqUnit) {
        HardwareModule hardwareModule = dqUnit.hardwareModule;
        if (hardwareModule == null || dqUnit.driverModule == null) return false;
        return hardwareModule.connect(dqUnit);
    }

    public boolean disconnect(DQUnit dqUnit) {
        DQV2ProtocolManager protocolManager = dqUnit.protocolManager;
        if (protocolManager != null) protocolManager.close();
        HardwareModule hardwareModule = dqUnit.hardwareModule;
        return hardwareModule != null && hardwareModule.disconnect(dqUnit);
    }

    public boolean sendChannelData(DQUnit dqUnit, int channelType, byte[] data) {
        DQV2ProtocolManager protocolManager = dqUnit.protocolManager;
        return protocolManager != null && protocolManager.sendChannelData(channelType, data);
    }

    //region DiscovererListener
    @Override
    public void onDQUnitDiscovered(String unitId, HardwareIdentifier hardwareIdentifier) {
        DQUnit dqUnit = SharedObjects.MAIN_INSTANCE.obtainDQUnitFromSerial(unitId);
        if (dqUnit.hardwareIdentifier == null || !dqUnit.connected) {
            dqUnit.hardwareIdentifier = hardwareIdentifier;
            if (hardwareIdentifier.name != null) dqUnit.name = hardwareIdentifier.name;
        }
        // One report a search, whichever discoverer finds the unit first.
        if (reportedUnits.add(unitId))
            ServerRequests.MAIN_INSTANCE.getDQUnitInfoForSerial(unitId);
    }
    //endregion

    //region ServerRequestsListener
    @Override
    public void onDQUnitInfoReceived(String identifier, String serial, List<Integer> hwModuleIdList, List<Integer> driverModuleIdList) {
        DQUnit dqUnit = SharedObjects.MAIN_INSTANCE.obtainDQUnitFromSerial(serial);
        HardwareModule hardwareModule = null;
        for (Integer id : hwModuleIdList) {
            HardwareModule candidate = SharedObjects.MAIN_INSTANCE.availableHardwareModules.get(id);
            if (candidate != null && candidate.isAvailable()) {
                hardwareModule = candidate;
                break;
            }
        }
        DriverModule driverModule = null;
        for (Integer id : driverModuleIdList) {
            driverModule = SharedObjects.MAIN_INSTANCE.availableDriverModules.get(id);
            if (driverModule != null) break;
        }
        if (hardwareModule == null || driverModule == null) {
            onRequestErrorForSerial(serial, new DQError(DQError.CONFIGURATION_UNAVAILABLE));
            return;
        }
        if (!dqUnit.connected) {
            dqUnit.hardwareModule = hardwareModule;
            dqUnit.driverModule = driverModule;
        }
        DQUnitListener listener = unitListener;
        if (listener != null) listener.onDQUnitDiscovered(dqUnit);
        ServerRequests.MAIN_INSTANCE.getDQObjectInfoForId(serial);
    }

    @Override
    public void onRequestErrorForSerial(String serial, DQError error) {
        DQLog.i(TAG, "no module for unit " + serial + ": " + error);
    }

    @Override
    public void onDQObjectInfoReceived(DQObject dqObject) {
        DQLog.i(TAG, "configuration of " + dqObject.getObjectId() + ": " + dqObject.getProperties().size() + " properties");
    }

    @Override
    public void onRequestErrorForDQObjectId(String objectId, DQError error) {
        DQLog.i(TAG, "no configuration for " + objectId + ": " + error);
    }
    //endregion

    //region HardwareModuleListener
    @Override
    public void onConnection(HardwareModule hardwareModule, DQUnit dqUnit) {
        dqUnit.driverModule.startProtocol(dqUnit);
    }

    @Override
    public void onConnectionFailed(HardwareModule hardwareModule, DQUnit dqUnit) {
        DQUnitListener listener = unitListener;
        if (listener != null) listener.onDQUnitConnectionFailed(dqUnit);
    }

    @Override
    public void onDisconnection(HardwareModule hardwareModule, DQUnit dqUnit) {
        DQV2ProtocolManager protocolManager = dqUnit.protocolManager;
        int outcome = protocolManager == null ? DQV2ProtocolManager.OUTCOME_PENDING : protocolManager.getOutcome();
        if (protocolManager != null) protocolManager.close();
        DQUnitListener listener = unitListener;
        if (listener == null || outcome == DQV2ProtocolManager.OUTCOME_FAILED) return;
        if (outcome == DQV2ProtocolManager.OUTCOME_PENDING)
            listener.onDQUnitConnectionFailed(dqUnit);
        else
            listener.onDQUnitDisconnected(dqUnit);
    }

    @Override
    public void onDataReceived(HardwareModule hardwareModule, DQUnit dqUnit, byte[] data) {
        DQV2ProtocolManager protocolManager = dqUnit.protocolManager;
        if (protocolManager != null) protocolManager.onBytesReceived(data);
    }
    //endregion

    //region DriverModuleListener
    @Override
    public void onDQUnitReady(DriverModule driverModule, DQUnit dqUnit) {
        DQUnitListener listener = unitListener;
        if (listener != null) listener.onDQUnitReady(dqUnit);
    }

    @Override
    public void onDQUnitFailed(DriverModule driverModule, DQUnit dqUnit) {
        DQUnitListener listener = unitListener;
        if (listener != null) listener.onDQUnitConnectionFailed(dqUnit);
        // The link is dropped too; its disconnection is not reported again.
        HardwareModule hardwareModule = dqUnit.hardwareModule;
        if (hardwareModule != null) hardwareModule.disconnect(dqUnit);
    }

    @Override
    public void onDQUnitData(DriverModule driverModule, DQUnit dqUnit, int channelType, byte[] data) {
        DQUnitListener listener = unitListener;
        if (listener != null) listener.onDQUnitData(dqUnit, channelType, data);
    }
    //endregion
}
