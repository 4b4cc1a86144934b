// Small working replacement for the PMP2 SDK's manager (com.dralelix.dquidpmp2.core.DQPMP2Manager):
// imports the DBC raw resource, searches for hubs through the SDK core (CoreLogic) and routes the
// core's unit events to the PMP2 objects. The app hands it no Context: it takes the application's.
package com.dralelix.dquidpmp2.core;

import android.content.Context;

import com.dralelix.dquidpmp2.interfaces.DQPMP2ManagerListener;
import com.dralelix.sdk.core.CoreLogic;
import com.dralelix.sdk.core.DQProperty;
import com.dralelix.sdk.core.DQUnit;
import com.dralelix.sdk.core.DQUnitListener;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DQPMP2Manager implements DQUnitListener {

    private static final DQPMP2Manager INSTANCE = new DQPMP2Manager();

    private final List<DQPMP2ManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, PMP2> pmp2BySerial = new ConcurrentHashMap<>();
    private volatile List<DQProperty> dbcProperties = Collections.emptyList();

    private DQPMP2Manager() {
        CoreLogic.MAIN_INSTANCE.setDQUnitListener(this);
    }

    public static DQPMP2Manager getInstance() {
        return INSTANCE;
    }

    public void addListener(DQPMP2ManagerListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Reads the DBC raw resource; its signals are what the hubs' CAN frames are decoded with. */
    public void importDbc(int rawId) {
        Context context = applicationContext();
        if (context == null) {
            reportError(new Error("no application context to read the DBC from"));
            return;
        }
        CoreLogic.MAIN_INSTANCE.setAppContext(context);
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            dbcProperties = Collections.unmodifiableList(DbcFile.parse(in));
        } catch (Exception e) {
            reportError(new Error("cannot import DBC " + rawId + ": " + e.getMessage(), e));
        }
    }

    List<DQProperty> getDbcProperties() {
        return dbcProperties;
    }

    public void startSearchingPMP2() {
        Context context = applicationContext();
        if (context != null) CoreLogic.MAIN_INSTANCE.setAppContext(context);
        CoreLogic.MAIN_INSTANCE.setDQUnitListener(this);
        CoreLogic.MAIN_INSTANCE.startDiscovery();
    }

    public void stopSearchingPMP2() {
        CoreLogic.MAIN_INSTANCE.stopDiscovery();
    }

    private void reportError(Error error) {
        for (DQPMP2ManagerListener listener : listeners) listener.onErrorOccurred(error);
    }

    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    //region DQUnitListener
    @Override
    public void onDQUnitDiscovered(DQUnit dqUnit) {
        PMP2 pmp2 = pmp2BySerial.computeIfAbsent(dqUnit.getSerial(), serial -> new PMP2(this, dqUnit));
        for (DQPMP2ManagerListener listener : listeners) listener.onNewPMP2Discovered(pmp2);
    }

    @Override
    public void onDQUnitReady(DQUnit dqUnit) {
        PMP2 pmp2 = pmp2BySerial.get(dqUnit.getSerial());
        if (pmp2 != null) pmp2.onReady();
    }

    @Override
    public void onDQUnitConnectionFailed(DQUnit dqUnit) {
        PMP2 pmp2 = pmp2BySerial.get(dqUnit.getSerial());
        if (pmp2 != null) pmp2.onConnectionFailed();
    }

    @Override
    public void onDQUnitDisconnected(DQUnit dqUnit) {
        PMP2 pmp2 = pmp2BySerial.get(dqUnit.getSerial());
        if (pmp2 != null) pmp2.onDisconnected();
    }

    @Override
    public void onDQUnitData(DQUnit dqUnit, int channelType, byte[] data) {
        PMP2 pmp2 = pmp2BySerial.get(dqUnit.getSerial());
        if (pmp2 != null) pmp2.onData(channelType, data);
    }
    //endregion
}
