/*
 * Process-wide registry of discoverers, hardware modules and driver modules keyed by integer
 * identifier, plus concurrent maps of DQUnits by serial and DQObjects by id. The constructor
 * registers the built-in modules and gives each CoreLogic.MAIN_INSTANCE as its listener;
 * loadModule adds more by reflection but never replaces an identifier that is already taken. The
 * obtain methods create entries on demand, so callers get a non-null unit or object back. A string
 * cache lives in a private SharedPreferences file named after the app package; each cache method
 * needs setAppCtx to have run first and otherwise returns false or null instead of throwing.
 */
package com.dralelix.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

enum SharedObjects {
    MAIN_INSTANCE;

    /**
     * After construction, only loadModule writes these three arrays within this class, under the
     * instance lock; SparseArray itself has no thread safety.
     */
    SparseArray<Discoverer> availableDiscoverers;
    SparseArray<DriverModule> availableDriverModules;
    SparseArray<HardwareModule> availableHardwareModules;

    /**
     * Starts as a shallow clone of availableDiscoverers, so it shares the same Discoverer
     * instances; discoverers added later by loadModule do not appear here.
     */
    SparseArray<Discoverer> enabledDiscoverers;

    /**
     * ConcurrentHashMap rejects null keys, so a null serial or id makes get, put, containsKey or
     * remove throw NullPointerException.
     */
    private ConcurrentHashMap<String, DQUnit> unitsBySerial;
    private ConcurrentHashMap<String, DQObject> objectsById;

    /**
     * Used only to reach the SharedPreferences cache; stays null until setAppCtx succeeds.
     */
    private Context appCtx;

    SharedObjects() {
        this.unitsBySerial = new ConcurrentHashMap<>();
        this.objectsById = new ConcurrentHashMap<>();

        availableDiscoverers = new SparseArray<>();
        availableDriverModules = new SparseArray<>();
        availableHardwareModules = new SparseArray<>();

        // Discoverers
        Discoverer discoverer1 = new TestDiscoverer(CoreLogic.MAIN_INSTANCE);
        Discoverer discoverer2 = new BLEDiscoverer(CoreLogic.MAIN_INSTANCE);
        Discoverer discoverer3 = new Bluetooth21Discoverer(CoreLogic.MAIN_INSTANCE);
        Discoverer discoverer4 = new MqttDiscoverer(CoreLogic.MAIN_INSTANCE);
        // Discoverers are keyed by their own getIdentifier(), and put overwrites on a duplicate
        // key, so two discoverers reporting the same identifier would leave only the later one;
        // TestDiscoverer reports 0.
        availableDiscoverers.put(discoverer1.getIdentifier(), discoverer1);
        availableDiscoverers.put(discoverer2.getIdentifier(), discoverer2);
        availableDiscoverers.put(discoverer3.getIdentifier(), discoverer3);
        availableDiscoverers.put(discoverer4.getIdentifier(), discoverer4);

        // HardwareModules
        HardwareModule hardwareModule1 = new TestHardwareModule();
        HardwareModule hardwareModule2 = new BluetoothLEHardwareModule();
        HardwareModule hardwareModule3 = new Bluetooth21HardwareModule();
        hardwareModule1.setListener(CoreLogic.MAIN_INSTANCE);
        hardwareModule2.setListener(CoreLogic.MAIN_INSTANCE);
        hardwareModule3.setListener(CoreLogic.MAIN_INSTANCE);
        // Hardware modules take fixed slots 0 to 2 here rather than their getIdentifier(), while
        // loadModule checks getIdentifier() for duplicates; TestHardwareModule reports 0, matching
        // its slot.
        availableHardwareModules.put(0, hardwareModule1);
        availableHardwareModules.put(1, hardwareModule2);
        availableHardwareModules.put(2, hardwareModule3);

        // The MQTT module is only available when the Paho libraries are present
        if (isClassLoaded("org.eclipse.paho.android.service.MqttAndroidClient")
                && isClassLoaded("org.eclipse.paho.client.mqttv3.MqttCallback")) {
            HardwareModule hardwareModule4 = new MqttHardwareModule();
            hardwareModule4.setListener(CoreLogic.MAIN_INSTANCE);
            // When either Paho class is missing, slot 3 stays empty and lookups at 3 return null.
            availableHardwareModules.put(3, hardwareModule4);
        }

        // DriverModules
        DriverModule driverModule1 = new DraleLixIODriverModule();
        DriverModule driverModule2 = new DraleLixIOGprsDriverModule();
        DriverModule driverModule3 = new DraleLixV2DriverModule();
        driverModule1.setListener(CoreLogic.MAIN_INSTANCE);
        driverModule2.setListener(CoreLogic.MAIN_INSTANCE);
        driverModule3.setListener(CoreLogic.MAIN_INSTANCE);
        availableDriverModules.put(driverModule1.getIdentifier(), driverModule1);
        availableDriverModules.put(driverModule2.getIdentifier(), driverModule2);
        availableDriverModules.put(driverModule3.getIdentifier(), driverModule3);

        this.enabledDiscoverers = availableDiscoverers.clone();
    }

    /**
     * Throws rather than returning null so each cache method can turn a missing context into its
     * own failure value in one catch.
     */
    Context getAppCtx() throws DQNullContextException {
        if (appCtx == null)
            throw new DQNullContextException();

        return this.appCtx;
    }

    /**
     * A null argument is rejected, so this setter can replace a stored context but never clear it.
     */
    void setAppCtx(Context appCtx) throws DQNullContextException {
        if (appCtx == null)
            throw new DQNullContextException();

        this.appCtx = appCtx;
    }

    /**
     * Creates an instance of a Discoverer, HardwareModule or DriverModule class and stores it
     */
    synchronized boolean loadModule(Class<?> type) {
        // Only the first matching base type is tried, and a class matching none returns false.
        // Discoverers need a constructor taking a DiscovererListener, modules a no-argument one;
        // any reflection failure, such as no matching constructor or a constructor that throws, is
        // caught and returns false.
        if (Discoverer.class.isAssignableFrom(type)) {
            try {
                Constructor<?> ctor = type.getDeclaredConstructor(DiscovererListener.class);
                Discoverer newDiscoverer = (Discoverer) ctor.newInstance(CoreLogic.MAIN_INSTANCE);
                // Registers only when the identifier is free; otherwise the new instance is
                // dropped and the method falls through to return false.
                if (SharedObjects.MAIN_INSTANCE.availableDiscoverers.get(newDiscoverer.getIdentifier()) == null) {
                    SharedObjects.MAIN_INSTANCE.availableDiscoverers.put(newDiscoverer.getIdentifier(), newDiscoverer);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        } else if (HardwareModule.class.isAssignableFrom(type)) {
            try {
                Constructor<?> ctor = type.getDeclaredConstructor();
                HardwareModule newHardwareModule = (HardwareModule) ctor.newInstance();
                if (SharedObjects.MAIN_INSTANCE.availableHardwareModules.get(newHardwareModule.getIdentifier()) == null) {
                    // The listener is set only on an instance that is about to be registered.
                    newHardwareModule.setListener(CoreLogic.MAIN_INSTANCE);

                    SharedObjects.MAIN_INSTANCE.availableHardwareModules.put(newHardwareModule.getIdentifier(), newHardwareModule);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        } else if (DriverModule.class.isAssignableFrom(type)) {
            try {
                Constructor<?> ctor = type.getDeclaredConstructor();
                DriverModule newDriverModule = (DriverModule) ctor.newInstance();
                if (SharedObjects.MAIN_INSTANCE.availableDriverModules.get(newDriverModule.getIdentifier()) == null) {
                    newDriverModule.setListener(CoreLogic.MAIN_INSTANCE);
                    SharedObjects.MAIN_INSTANCE.availableDriverModules.put(newDriverModule.getIdentifier(), newDriverModule);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Gets the DQUnit identified by the given serial
     */
    synchronized DQUnit getDQUnitFromSerial(String serial) {
        return SharedObjects.MAIN_INSTANCE.unitsBySerial.get(serial);
    }

    /**
     * Gets the DQUnit identified by the given serial, creating it if missing
     */
    synchronized DQUnit obtainDQUnitFromSerial(String serial) {
        // Both methods lock the same instance, so two callers cannot both see a missing serial and
        // each create a DQUnit for it.
        DQUnit dqUnit = getDQUnitFromSerial(serial);
        if (dqUnit == null) {
            dqUnit = new DQUnit(serial);
            SharedObjects.MAIN_INSTANCE.unitsBySerial.put(serial, dqUnit);
        }
        return dqUnit;
    }

    /**
     * Removes a DQUnit from the register
     */
    synchronized void removeDQUnitFromRegister(String serial) {
        SharedObjects.MAIN_INSTANCE.unitsBySerial.remove(serial);
    }

    /**
     * Gets the dqObject identified by the param id
     */
    synchronized DQObject getDQObjectFromId(String id) {
        if (!SharedObjects.MAIN_INSTANCE.objectsById.containsKey(id))
            return null;
        return SharedObjects.MAIN_INSTANCE.objectsById.get(id);
    }

    /**
     * Gets the dqObject identified by the param id, creating it if missing
     */
    synchronized DQObject obtainDQObjectFromId(String id) {
        DQObject dqObject = getDQObjectFromId(id);
        if (dqObject == null) {
            dqObject = new DQObject(id);
            SharedObjects.MAIN_INSTANCE.objectsById.put(id, dqObject);
        }
        return dqObject;
    }

    /**
     * Removes all DQObjects from the register.
     */
    synchronized void removeAllObjects() {
        SharedObjects.MAIN_INSTANCE.objectsById.clear();
    }

    /**
     * Gets all registered DQObjects
     */
    synchronized Collection<DQObject> getAllDQObjects() {
        // Returns the map's live values view, not a copy: later registrations and removals show
        // through it, and iterating it is not guarded by this lock.
        return objectsById.values();
    }

    /**
     * Removes a DQObjects from the register given id
     */
    synchronized void removeDQObjectFromRegister(String id) {
        SharedObjects.MAIN_INSTANCE.objectsById.remove(id);
    }

    /**
     * Clears every key in the SDK file, including all cached DQObject entries; commit writes
     * synchronously and returns whether the write reached storage.
     */
    synchronized boolean deleteCache() {
        try {
            // The file name is the package name plus "-DraleLixSdk", for example
            // "com.example.app-DraleLixSdk".
            SharedPreferences sharedPreferences = getAppCtx().getSharedPreferences(getAppCtx().getPackageName() + "-DraleLixSdk", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.clear();
            return editor.commit();
        } catch (DQNullContextException e) {
            return false;
        }
    }

    /**
     * Removes one key, such as "DQObject-42"; removing an absent key still commits.
     */
    synchronized boolean deleteCache(String field) {
        try {
            SharedPreferences sharedPreferences = getAppCtx().getSharedPreferences(getAppCtx().getPackageName() + "-DraleLixSdk", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.remove(field);
            return editor.commit();
        } catch (DQNullContextException e) {
            return false;
        }
    }

    /**
     * Returns null both for a missing key and for a missing context, so callers cannot tell the
     * two apart; a non-string value stored under the key makes getString throw ClassCastException.
     */
    synchronized String readStringFromCache(String field) {
        try {
            SharedPreferences sharedPreferences = getAppCtx().getSharedPreferences(getAppCtx().getPackageName() + "-DraleLixSdk", Context.MODE_PRIVATE);
            return sharedPreferences.getString(field, null);
        } catch (DQNullContextException e) {
            return null;
        }
    }

    /**
     * Overwrites any earlier value under the same key; false means no context was set or the
     * commit failed.
     */
    synchronized boolean saveToCache(String field, String info) {
        try {
            SharedPreferences sharedPreferences = MAIN_INSTANCE.getAppCtx().getSharedPreferences(MAIN_INSTANCE.getAppCtx().getPackageName() + "-DraleLixSdk", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(field, info);
            return editor.commit();
        } catch (DQNullContextException e) {
            return false;
        }
    }

    /**
     * Class.forName also runs the class's static initializers; it returns a class or throws, so
     * reaching the null check means the class was found.
     */
    private boolean isClassLoaded(String className) {
        Class<?> aClass = null;
        try {
            aClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return false;
        }
        if (aClass != null)
            return true;
        else
            return false;
    }
}
