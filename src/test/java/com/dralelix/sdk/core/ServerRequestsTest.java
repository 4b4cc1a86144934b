/*
 * Checks the core's server requests. A discovered unit gets its hardware and driver modules from
 * its serial. A second unit-info request is refused while the same serial is still pending. Object
 * configuration is read from JSON files in a temporary folder named by the config-dir system
 * property, passed to a ServerRequestsListener and then cached. setUp points the shared objects at
 * the Robolectric application, sets that property and saves the singleton's listener. tearDown
 * puts back both the listener and the property, because ServerRequests.MAIN_INSTANCE is shared by
 * every test.
 */
package com.dralelix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Unit discovery and unit info, and object configuration: cache first, then the server. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

    /**
     * The root of this folder is the directory the config property names, so serve() decides which
     * ids have an answer; JUnit gives each test a new, empty folder.
     */
    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    /**
     * Records object answers, and object-id errors as "id:code", so a test can wait for a string
     * such as "OBJ-2:1"; the unit-info callbacks are ignored.
     */
    static class Answers implements ServerRequestsListener {
        final List<DQObject> objects = new CopyOnWriteArrayList<>();
        final List<String> errors = new CopyOnWriteArrayList<>();

        @Override public void onDQUnitInfoReceived(String identifier, String serial, List<Integer> hw, List<Integer> drivers) { }
        @Override public void onRequestErrorForSerial(String serial, DQError error) { }
        @Override public void onDQObjectInfoReceived(DQObject dqObject) { objects.add(dqObject); }
        @Override public void onRequestErrorForDQObjectId(String objectId, DQError error) { errors.add(objectId + ":" + error.getCode()); }
    }

    private final Answers answers = new Answers();
    /**
     * Holds the singleton's own listener so tearDown can put it back after tests that replace it
     * with answers.
     */
    private ServerRequestsListener saved;

    @Before
    public void setUp() throws Exception {
        SharedObjects.MAIN_INSTANCE.setAppCtx(RuntimeEnvironment.getApplication());
        // Must be set before any request is made, so that requests read from this test's folder.
        System.setProperty(ConfigurationRequest.CONFIG_DIR_PROPERTY, server.getRoot().getPath());
        saved = ServerRequests.MAIN_INSTANCE.listener;
    }

    @After
    public void tearDown() {
        ServerRequests.MAIN_INSTANCE.listener = saved;
        System.clearProperty(ConfigurationRequest.CONFIG_DIR_PROPERTY);
    }

    /**
     * Writes json as UTF-8 to "<id>.json" in the folder root; for example, serve("OBJ-1", …)
     * creates OBJ-1.json.
     */
    private void serve(String id, String json) throws Exception {
        Files.write(new File(server.getRoot(), id + ".json").toPath(), json.getBytes("UTF-8"));
    }

    private static final String HUB_JSON = "{\"version\":1,\"name\":\"Hub\",\"properties\":[{\"name\":\"engine_speed\",\"unit\":\"rpm\"}]}";

    @Test
    public void discoveredUnitGetsModulesFromItsSerial() throws Exception {
        Recorders.Units units = new Recorders.Units();
        CoreLogic.MAIN_INSTANCE.setDQUnitListener(units);

        TestDiscoverer.discoverNewUnit("0100", 0);
        // awaitAdvancing rather than await, because the discovery report comes from delayed posts
        // that only run as the fake clock moves on.
        Recorders.awaitAdvancing(() -> !units.discovered.isEmpty());

        DQUnit unit = units.discovered.get(0);
        assertEquals("0100", unit.serial);
        // ids [11, 2]: no module 11 here, so the Bluetooth 2.1 link; driver 1
        assertSame(Bluetooth21HardwareModule.class, unit.hardwareModule.getClass());
        assertEquals(Integer.valueOf(1), unit.driverModule.getIdentifier());
    }

    @Test
    public void unitInfoRequestIsRefusedWhilePendingAndUnitWithoutModuleIsNotReported() throws Exception {
        Recorders.Units units = new Recorders.Units();
        CoreLogic.MAIN_INSTANCE.setDQUnitListener(units);

        // The first call returns true because it starts a request; the second returns false
        // because "3000" is still in dqUnitsPendingRequests.
        assertTrue(ServerRequests.MAIN_INSTANCE.getDQUnitInfoForSerial("3000"));
        assertFalse(ServerRequests.MAIN_INSTANCE.getDQUnitInfoForSerial("3000"));
        Recorders.awaitAdvancing(() -> !ServerRequests.MAIN_INSTANCE.dqUnitsPendingRequests.contains("3000"));
        // A short real sleep gives a late discovery callback time to arrive before the test
        // asserts that none came.
        Thread.sleep(100);
        // hardware id 10 matches no module
        assertTrue(units.discovered.isEmpty());
    }

    @Test
    public void configurationComesFromTheServerOnceAndThenFromTheCache() throws Exception {
        // Replaces the singleton's listener directly; tearDown restores the saved one.
        ServerRequests.MAIN_INSTANCE.listener = answers;
        serve("OBJ-1", HUB_JSON);

        assertTrue(ServerRequests.MAIN_INSTANCE.getDQObjectInfoForId("OBJ-1"));
        Recorders.await(() -> answers.objects.size() == 1);
        assertEquals("Hub", answers.objects.get(0).getName());
        assertEquals("engine_speed", answers.objects.get(0).getProperties().get(0).getName());
        // the listener is told before the response is cached
        Recorders.await(() -> HUB_JSON.equals(SharedObjects.MAIN_INSTANCE.readStringFromCache("DQObject-OBJ-1")));

        // With the file gone, a second answer can only come from the cache.
        new File(server.getRoot(), "OBJ-1.json").delete();
        assertTrue(ServerRequests.MAIN_INSTANCE.getDQObjectInfoForId("OBJ-1"));
        // answered at once, from the cache
        assertEquals(2, answers.objects.size());
    }

    @Test
    public void badJsonIsReportedAsError1AndNotCachedAndBadCacheFallsBackToServer() throws Exception {
        ServerRequests.MAIN_INSTANCE.listener = answers;
        // Truncated JSON that cannot be parsed.
        serve("OBJ-2", "{\"version\":1,\"name\":");
        assertTrue(ServerRequests.MAIN_INSTANCE.getDQObjectInfoForId("OBJ-2"));
        Recorders.await(() -> answers.errors.contains("OBJ-2:1"));
        assertTrue(answers.objects.isEmpty());
        assertNull(SharedObjects.MAIN_INSTANCE.readStringFromCache("DQObject-OBJ-2"));

        // Seeds the cache with JSON that has no name or properties, so the request has to go on to
        // the served file; afterwards the cache holds HUB_JSON.
        SharedObjects.MAIN_INSTANCE.saveToCache("DQObject-OBJ-3", "{\"version\":2}");
        serve("OBJ-3", HUB_JSON);
        assertTrue(ServerRequests.MAIN_INSTANCE.getDQObjectInfoForId("OBJ-3"));
        Recorders.await(() -> answers.objects.size() == 1);
        Recorders.await(() -> HUB_JSON.equals(SharedObjects.MAIN_INSTANCE.readStringFromCache("DQObject-OBJ-3")));
    }

    @Test
    public void serverFailureWithoutCacheIsReportedAsError1() throws Exception {
        ServerRequests.MAIN_INSTANCE.listener = answers;
        // No file is served and nothing is cached for OBJ-4, so the failed server read is reported
        // as error 1.
        assertTrue(ServerRequests.MAIN_INSTANCE.getDQObjectInfoForId("OBJ-4"));
        Recorders.await(() -> answers.errors.contains("OBJ-4:1"));
        assertTrue(answers.objects.isEmpty());
    }
}
