/*
 * Opens the hub's device list and device configuration screens from UnityPlayer.currentActivity,
 * as Unity opens them. It drives them with taps, menu items and editor actions against a Pmp2Hub
 * loaded from a copied bikebox file. connect copies the file into a temporary folder, points
 * bikebox.file at the copy, builds the main activity and connects, so each test starts from its
 * own copy. disconnect tears down every activity in opened, then waits until the controller holds
 * no connection. Results are read back from adapters, toasts, intent extras and the hub itself.
 */
package it.ralletix.apriliaBlueDash.PMP2_Infotainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralelix.sdk.core.DQData;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import bikebox.Pmp2Hub;
import it.ralletix.apriliaBlueDash.PMP2.IPMP2Settings;
import it.ralletix.apriliaBlueDash.PMP2.PMP2Connector;
import it.ralletix.apriliaBlueDash.PMP2.PMP2Controller;
import it.ralletix.apriliaBlueDash.R;
import it.ralletix.apriliaBlueDash.V4MNativeActivity;

/** The hub screens, opened as Unity opens them, against the hub stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Pmp2ScreensTest {

    /**
     * The screens need no signal data, so every settings call is ignored.
     */
    static class NoSettings implements IPMP2Settings {
        @Override public void updatePhysicalValues(Map<String, List<DQData>> signalMap) { }
        @Override public void startFiltering() { }
        @Override public void stopFiltering() { }
        @Override public boolean getConnectionFailed() { return false; }
        @Override public void setThresholdMultiplier(long i) { }
        @Override public void setConnectionFailed(boolean v) { }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PMP2Connector connector;
    /**
     * Every activity built during a test, torn down in disconnect in the order they were added.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Each test gets a fresh hub (its own copy of the file) and connects to it. */
    private Pmp2Hub connect(String file) throws Exception {
        // The copy replaces the empty temporary file that newFile creates.
        File copy = folder.newFile();
        Files.copy(new File("src/test/resources/bikebox/" + file).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("bikebox.file", copy.getAbsolutePath());
        opened.add(Robolectric.buildActivity(V4MNativeActivity.class).setup());
        connector = new PMP2Connector(new NoSettings());
        connector.Connect(R.raw.rs125);
        // The test only proceeds once the controller reports a connected hub; find then returns
        // that hub.
        await(() -> PMP2Controller.getInstance().getConnectedPMP2() != null);
        return Pmp2Hub.find();
    }

    @After
    public void disconnect() throws Exception {
        // Activities are torn down before the connector closes, then the test waits, so the next
        // test starts with no connection.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        if (connector != null) connector.Disconnect();
        await(() -> PMP2Controller.getInstance().getConnectedPMP2() == null);
    }

    /**
     * Like the other hub tests, but advances the looper 100 ms per round and waits up to 15 s.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The activity the given one started last, created and resumed. */
    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Takes the intent and asserts it targets the expected class; it is then built with that
        // same intent so its extras reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /**
     * Starts the list through its own start method from UnityPlayer.currentActivity, then builds
     * it from the intent recorded there.
     */
    private ActivityController<Pmp2DeviceListActivity> openList() {
        Pmp2DeviceListActivity.start(UnityPlayer.currentActivity);
        return next(UnityPlayer.currentActivity, Pmp2DeviceListActivity.class);
    }

    /** Chooses the menu item of the activity's own menu. */
    private static MenuItem menu(Activity activity, int id) {
        // A fresh menu filled by the activity's own onCreateOptionsMenu. Its items carry whatever
        // titles and enabled state the activity gives them at that moment.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(id);
    }

    private static List<String> names(Pmp2DeviceListAdapter adapter) {
        List<String> names = new ArrayList<>();
        // Item names as their toString gives them.
        for (int i = 0; i < adapter.getCount(); i++) names.add(adapter.getItem(i).toString());
        return names;
    }

    private static void tap(ListView list, int position) {
        // These are ListView positions: item n of an adapter is tapped at position n + 1. For
        // example, position 2 of the discovered list picks Navigator, the second device found.
        shadowOf(list).performItemClick(position);
    }

    /** Chooses a role row, then the Pair/Modify item; waits for the screen to close. */
    private static void chooseRole(Pmp2DeviceConfigurationActivity config, int row) throws Exception {
        // The item is taken before the tap, so the assertion sees the state this item is left in
        // after the tap.
        MenuItem item = menu(config, R.id.action_pair_modify);
        tap(config.mListView, row);
        assertTrue(item.isEnabled());
        config.onOptionsItemSelected(item);
        // The screen finishes only once the hub's reply has been handled.
        await(config::isFinishing);
    }

    private static void back(ActivityController<Pmp2DeviceListActivity> list) {
        // Pausing and resuming the list plays the return from the configuration screen. Callers
        // then wait for the lists to refresh.
        list.pause().resume();
    }

    private static void search(Pmp2DeviceListActivity list) throws Exception {
        list.onOptionsItemSelected(menu(list, R.id.action_search));
        // The count of 2 matches the discoverable devices of pmp2_screens.txt; the inquiry flag
        // must also be clear before the results count.
        await(() -> list.mDiscoveredDeviceAdapter.getCount() == 2 && !list.isInquiring);
    }

    @Test
    public void hubScreenListsSearchesPairsRenamesAndSetsTheLanguage() throws Exception {
        Pmp2Hub hub = connect("pmp2_screens.txt");
        ActivityController<Pmp2DeviceListActivity> controller = openList();
        Pmp2DeviceListActivity list = controller.get();
        TextView firmware = list.findViewById(R.id.pmp2_device_fw_version_textview);
        // Waits for both the firmware version and the associated list to arrive before asserting
        // the other fields.
        await(() -> "3.2.1".equals(firmware.getText().toString()) && list.mAssociatedDeviceAdapter.getCount() == 1);
        assertEquals("PMP2 Tuono", list.pmp2NameEdittext.getText().toString());
        assertEquals(List.of("Intercom"), names(list.mConnectedDeviceAdapter));
        assertEquals(List.of("Phone"), names(list.mAssociatedDeviceAdapter));

        search(list);
        assertEquals(List.of("Passenger headset", "Navigator"), names(list.mDiscoveredDeviceAdapter));

        // Position 2 picks Navigator, so that is the device paired below.
        tap(list.mDiscoveredListView, 2);
        Pmp2DeviceConfigurationActivity config = next(list, Pmp2DeviceConfigurationActivity.class).get();
        assertEquals("Pair", menu(config, R.id.action_pair_modify).getTitle().toString());
        // Row 3 is chosen as the new device's role.
        chooseRole(config, 3);
        assertEquals("Device paired", ShadowToast.getTextOfLatestToast());
        back(controller);
        // the paired device has linked up with the hub
        await(() -> list.mConnectedDeviceAdapter.getCount() == 2 && list.mAssociatedDeviceAdapter.getCount() == 1);
        assertEquals(List.of("Intercom", "Navigator"), names(list.mConnectedDeviceAdapter));
        assertEquals(List.of("Phone"), names(list.mAssociatedDeviceAdapter));

        list.pmp2NameEdittext.setText("My Tuono");
        // The Done editor action is what sends the new name to the hub.
        list.pmp2NameEdittext.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> "Name changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("My Tuono", hub.getName());

        list.onOptionsItemSelected(menu(list, R.id.action_info));
        // Gives the info view 500 ms of looper time before its language spinner is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.pmp2SetLanguageSpinner.setSelection(2);
        await(() -> language(hub) == 2);
    }

    /** The hub keeps the language it was last sent. */
    private static int language(Pmp2Hub hub) {
        try {
            Field field = Pmp2Hub.class.getDeclaredField("language");
            field.setAccessible(true);
            return field.getInt(hub);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void roleScreenModifiesAndDeletesAnAssociatedDevice() throws Exception {
        connect("pmp2_screens.txt");
        ActivityController<Pmp2DeviceListActivity> controller = openList();
        Pmp2DeviceListActivity list = controller.get();
        await(() -> list.mAssociatedDeviceAdapter.getCount() == 1);

        // Position 1 is the only associated device, the phone.
        tap(list.mAssociatedListView, 1);
        // The configuration screen is started only after the hub answers, so the test peeks,
        // without consuming, until the intent appears; next then takes it.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Pmp2DeviceConfigurationActivity config = next(list, Pmp2DeviceConfigurationActivity.class).get();
        assertEquals("Modify", menu(config, R.id.action_pair_modify).getTitle().toString());
        chooseRole(config, 2);
        assertEquals("Device modified", ShadowToast.getTextOfLatestToast());
        back(controller);
        await(() -> list.mAssociatedDeviceAdapter.getCount() == 1);

        // the hub now gives the phone the rider's headset role: type 1, driver 1, row 2
        tap(list.mAssociatedListView, 1);
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        config = next(list, Pmp2DeviceConfigurationActivity.class).get();
        assertEquals(1, config.getIntent().getIntExtra(Pmp2DeviceConfigurationActivity.EXTRA_DEVICE_ROLE, -1));
        assertEquals(1, config.getIntent().getIntExtra(Pmp2DeviceConfigurationActivity.EXTRA_DEVICE_DRIVER, -1));
        // The row of the role chosen above comes back checked.
        assertTrue(((android.widget.CheckedTextView) config.mListView.getChildAt(2)).isChecked());

        config.findViewById(R.id.pmp2_device_configuration_delete_device).performClick();
        await(config::isFinishing);
        assertEquals("Device deleted", ShadowToast.getTextOfLatestToast());
        back(controller);
        // Waits for the associated request to finish too, so the empty count is not read
        // mid-refresh.
        await(() -> list.mConnectedDeviceAdapter.getCount() == 1 && !list.isRequestedAssociatedDevice);
        assertEquals(0, list.mAssociatedDeviceAdapter.getCount());
    }

    @Test
    public void screensWithNoHubTakeANameShowRecycledRolesAndPairWithoutBlocking() {
        // No connect: only the main activity exists and no hub is connected.
        opened.add(Robolectric.buildActivity(V4MNativeActivity.class).setup());
        Pmp2DeviceListActivity list = openList().get();
        list.pmp2NameEdittext.requestFocus();
        // A key event typed into the focused field must reach it even with no hub.
        list.pmp2NameEdittext.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("a", list.pmp2NameEdittext.getText().toString());

        // Intent built by hand for an associated device with role 0 and driver 0.
        Intent intent = new Intent(list, Pmp2DeviceConfigurationActivity.class)
                .putExtra(Pmp2DeviceConfigurationActivity.EXTRA_DEVICE_TYPE, Pmp2DeviceConfigurationActivity.DEVICE_ASSOCIATED)
                .putExtra(Pmp2DeviceConfigurationActivity.EXTRA_DEVICE_ROLE, 0)
                .putExtra(Pmp2DeviceConfigurationActivity.EXTRA_DEVICE_DRIVER, 0);
        ActivityController<Pmp2DeviceConfigurationActivity> controller = Robolectric.buildActivity(Pmp2DeviceConfigurationActivity.class, intent).setup();
        opened.add(controller);
        Pmp2DeviceConfigurationActivity config = controller.get();
        // the phone's row (checked) handed back for the rider's headset
        CheckedTextView row = (CheckedTextView) config.mAdapter.getView(2, config.mListView.getChildAt(0), config.mListView);
        assertEquals("Rider headset", row.getText().toString());
        // Even though the recycled view belonged to a checked row, row 2 must come back unchecked.
        assertFalse(row.isChecked());

        MenuItem item = menu(config, R.id.action_pair_modify);
        tap(config.mListView, 3);
        config.onOptionsItemSelected(item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either no dialog was shown or none is still open, so pairing with no hub leaves nothing
        // blocking the screen.
        assertTrue(dialog == null || !dialog.isShowing());
    }

    @Test
    public void failedRepliesGiveTheErrorToasts() throws Exception {
        connect("pmp2_full.txt");
        ActivityController<Pmp2DeviceListActivity> controller = openList();
        Pmp2DeviceListActivity list = controller.get();
        // pmp2_full.txt starts with 8 associated devices, filling the hub's table.
        await(() -> list.mAssociatedDeviceAdapter.getCount() == 8);

        // the hub's table is full: pairing fails
        list.onOptionsItemSelected(menu(list, R.id.action_search));
        await(() -> list.mDiscoveredDeviceAdapter.getCount() == 1 && !list.isInquiring);
        // The only device found.
        tap(list.mDiscoveredListView, 1);
        chooseRole(next(list, Pmp2DeviceConfigurationActivity.class).get(), 1);
        assertEquals("Error pairing device", ShadowToast.getTextOfLatestToast());

        // a row deleted meanwhile (the list is not refreshed): modify and delete fail
        tap(list.mAssociatedListView, 8);
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Pmp2DeviceConfigurationActivity config = next(list, Pmp2DeviceConfigurationActivity.class).get();
        // This first delete succeeds, but the list is not refreshed, so it still shows the removed
        // row.
        config.findViewById(R.id.pmp2_device_configuration_delete_device).performClick();
        await(config::isFinishing);
        assertEquals("Device deleted", ShadowToast.getTextOfLatestToast());

        // Modifying the row that no longer exists draws the modify error.
        tap(list.mAssociatedListView, 8);
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        chooseRole(next(list, Pmp2DeviceConfigurationActivity.class).get(), 1);
        assertEquals("Error modifying device", ShadowToast.getTextOfLatestToast());

        // A second delete of the same row draws the delete error.
        tap(list.mAssociatedListView, 8);
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        config = next(list, Pmp2DeviceConfigurationActivity.class).get();
        config.findViewById(R.id.pmp2_device_configuration_delete_device).performClick();
        await(config::isFinishing);
        assertEquals("Error deleting device", ShadowToast.getTextOfLatestToast());
    }
}
