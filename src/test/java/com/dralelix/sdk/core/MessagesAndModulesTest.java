/*
 * Checks how the channel report message is decoded and how request packets are built, then the
 * SharedObjects registry: which built-in modules sit under which identifiers and which classes
 * loadModule accepts. The plug-in classes below give loadModule new identifiers, or, in one case,
 * no no-argument constructor. The last test saves, reads and deletes cache fields through the
 * application context that Robolectric provides.
 */
package com.dralelix.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/** Message encoding and decoding, and the module registry, plug-in loading and SDK cache. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndModulesTest {

    @Test
    public void supportedChannelReportKeepsEveryKnownChannelById() {
        // Entries read as id, type, value length and value: 5,1,2,AA,BB gives channel 5 with a
        // two-byte value; 6,9,0 has type 9; 7,1,1,0x42 gives channel 7 with type 1.
        byte[] packet = DQV2ProtocolParser.buildPacket(0x11, new byte[]{
                5, 1, 2, (byte) 0xAA, (byte) 0xBB, 6, 9, 0, 7, 1, 1, 0x42, 8});
        SupportedChRepMessage message = new SupportedChRepMessage(packet);

        // channel 6 has an unknown type; the trailing byte is no entry
        assertEquals(new HashSet<>(Arrays.asList(5, 7)), message.supportedChannels.keySet());
        assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0xBB}, message.supportedChannels.get(5).value);
        assertEquals(1, message.supportedChannels.get(7).channelType);
        // An empty request encodes as three bytes: its mid 0x10 followed by two zero bytes.
        assertArrayEquals(new byte[]{0x10, 0, 0}, new SupportedChReqMessage().toPacket());
        // Decoding the encoded request gives back mid 0x10.
        assertEquals(0x10, new SupportedChReqMessage(new SupportedChReqMessage().toPacket()).mid);
        assertEquals(0x33, new TimeBufferedDataRequestMessage(DQV2ProtocolParser.buildPacket(0x33, new byte[0])).mid);
    }

    /**
     * Identifier 7 is not taken by a built-in discoverer, so loadModule accepts this class once.
     */
    public static class PlugInDiscoverer extends Discoverer {
        public PlugInDiscoverer(DiscovererListener listener) { super(listener); }
        @Override public Integer getIdentifier() { return 7; }
        @Override public void startDiscovering() { }
        @Override public void stopDiscovering() { }
        @Override public DQConnectivityType getDQConnectivityType() { return null; }
    }

    /**
     * Identifier 9 is free among the driver modules and the class supports channel type 1.
     */
    public static class PlugInDriver extends DriverModule {
        @Override public Integer getIdentifier() { return 9; }
        @Override public Collection<Integer> getSupportedChannelTypes() { return Arrays.asList(1); }
    }

    /**
     * Its only constructor takes an int, so loadModule refuses it.
     */
    public static class NoDefaultConstructorModule extends Recorders.Link {
        public NoDefaultConstructorModule(int unused) { }
    }

    @Test
    public void registryHoldsTheBuiltInModulesAndLoadsOnlyFreePlugIns() {
        SharedObjects objects = SharedObjects.MAIN_INSTANCE;
        // Modules are looked up by identifier, not by list position: get(3) means the module whose
        // identifier is 3.
        assertEquals(4, objects.enabledDiscoverers.size());
        assertSame(TestHardwareModule.class, objects.availableHardwareModules.get(0).getClass());
        assertSame(BluetoothLEHardwareModule.class, objects.availableHardwareModules.get(1).getClass());
        assertNull(objects.availableHardwareModules.get(3)); // no MQTT libraries here
        assertSame(DraleLixV2DriverModule.class, objects.availableDriverModules.get(3).getClass());

        // loadModule refuses classes that are already built in, a class that is no module at all,
        // and a class it cannot construct without arguments.
        assertFalse(objects.loadModule(TestHardwareModule.class));
        assertFalse(objects.loadModule(TestDiscoverer.class));
        assertFalse(objects.loadModule(String.class));
        assertFalse(objects.loadModule(NoDefaultConstructorModule.class));

        assertTrue(objects.loadModule(PlugInDiscoverer.class));
        // Loading the same class a second time returns false.
        assertFalse(objects.loadModule(PlugInDiscoverer.class));
        assertEquals(5, objects.availableDiscoverers.size());
        // The plug-in discoverer is added to the available set but not to the enabled one.
        assertEquals(4, objects.enabledDiscoverers.size());
        assertTrue(objects.loadModule(PlugInDriver.class));
        // A loaded driver module gets CoreLogic.MAIN_INSTANCE as its listener.
        assertSame(CoreLogic.MAIN_INSTANCE, objects.availableDriverModules.get(9).listener);
    }

    @Test
    public void cacheKeepsFieldsUntilDeleted() throws Exception {
        SharedObjects objects = SharedObjects.MAIN_INSTANCE;
        // The cache calls below need the application context, so it is set first.
        objects.setAppCtx(RuntimeEnvironment.getApplication());
        assertTrue(objects.saveToCache("a", "1"));
        assertTrue(objects.saveToCache("b", "2"));
        assertEquals("1", objects.readStringFromCache("a"));

        // Deleting by key removes only that field; b keeps its value until the call without
        // arguments clears the cache.
        assertTrue(objects.deleteCache("a"));
        assertNull(objects.readStringFromCache("a"));
        assertEquals("2", objects.readStringFromCache("b"));
        assertTrue(objects.deleteCache());
        assertNull(objects.readStringFromCache("b"));
    }
}
