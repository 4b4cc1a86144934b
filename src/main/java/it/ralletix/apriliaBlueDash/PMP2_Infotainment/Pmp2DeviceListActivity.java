/*
 * Lists the Bluetooth devices known to the connected PMP2 unit in three sections (connected,
 * associated and discovered) and opens the configuration screen for a tapped device. Each resume
 * clears the lists and asks for the connected list; its reply asks for the associated list, and
 * RxBus handlers fill the adapters as replies arrive. Search and rename both switch the unit to
 * Bluetooth mode 1 first; the mode-1 status event then sends the inquiry or new name, and a return
 * to mode 0 ends the operation. Boolean flags shared between the click listeners and the bus
 * handlers decide which pending request a reply belongs to. Background reading is paused in
 * onCreate when a PMP2 is connected and resumed in onDestroy.
 */
package it.ralletix.apriliaBlueDash.PMP2_Infotainment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dralelix.dquidpmp2.btrouter.commandreply.ReadAssociatedDeviceTableRowReply;
import com.dralelix.dquidpmp2.btrouter.commandreply.SetBluetoothNameReply;
import com.dralelix.dquidpmp2.btrouter.event.BluetoothStatus;
import com.dralelix.dquidpmp2.btrouter.event.DeviceConnected;
import com.dralelix.dquidpmp2.btrouter.event.DeviceDisconnected;
import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry;
import com.dralelix.dquidpmp2.core.PMP2;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import it.ralletix.apriliaBlueDash.GblPref;
import it.ralletix.apriliaBlueDash.PMP2.PMP2Controller;
import it.ralletix.apriliaBlueDash.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Pmp2DeviceListActivity extends AppCompatActivity {

    private final static String TAG = "Pmp2DeviceConfiguration";

    /**
     * Created during construction, so it posts to the main thread; used only to delay the device
     * list request by 3000 ms.
     */
    private Handler handler = new Handler();

    EditText pmp2NameEdittext;
    TextView pmp2SoftwareVersionTextview;
    Spinner pmp2SetLanguageSpinner;
    /**
     * Shared by the rename, search and delayed-loading flows; only one reference is kept, so a
     * newly shown dialog replaces the reference to any earlier one.
     */
    ProgressDialog mProgressDialog;
    NonScrollListView mConnectedListView;
    NonScrollListView mAssociatedListView;
    NonScrollListView mDiscoveredListView;

    Pmp2DeviceListAdapter mConnectedDeviceAdapter;    // Adapter to display devices GetDevicelist
    Pmp2DeviceListAdapter mAssociatedDeviceAdapter;   // Adapter to display devices GetDevicelist
    Pmp2DeviceListAdapter mDiscoveredDeviceAdapter;   // Adapter to display devices inquiry entry

    /**
     * Both list replies arrive under the same bus tag, so these flags tell onDeviceList which
     * adapter a map belongs to; connected is requested first, then associated.
     */
    boolean isRequestedAssociatedDevice = false;
    boolean isRequestedConnectedDevice = false;

    /**
     * Set by startInquiry and cleared only when a mode-0 status arrives; while set, another search
     * request is ignored.
     */
    boolean isInquiring = false;
    /**
     * Kept with newPmp2Name while waiting for the mode-1 status, which is when the name is
     * actually sent.
     */
    boolean isChangingName = false;
    String newPmp2Name;

    boolean isInfoLayoutVisible = false;
    ViewGroup infoLayout;

    /**
     * Set just before a row is requested from a list tap, so the reply opens the configuration
     * screen instead of being added to the associated list.
     */
    boolean isWaitingForAssociatedTableRow = false;

    /**
     * The spinner's first onItemSelected call is swallowed, so setting up the screen does not send
     * a language command to the unit.
     */
    boolean isInitializationCall = true;

    public static void start(Context context) {
        final Intent intent = new Intent(context, Pmp2DeviceListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Binds the views and listeners, adds section headers, registers with RxBus, then shows the
     * unit's name and cached software version and asks for a fresh version.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmp2_device_list);

        /** Keep screen always on */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("V4MP");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        infoLayout = (ViewGroup) findViewById(R.id.pmp2_device_list_info_layout);

        pmp2NameEdittext = (EditText) findViewById(R.id.pmp2_device_name_edittext);
        pmp2SetLanguageSpinner = (Spinner) findViewById(R.id.pmp2_device_language_spinner);
        pmp2SoftwareVersionTextview = (TextView) findViewById(R.id.pmp2_device_fw_version_textview);

        pmp2NameEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Reacts to the IME Done action or an Enter key press; returning false leaves the
                // default editor handling in place.
                if ((i == EditorInfo.IME_ACTION_DONE) || ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

                    newPmp2Name = textView.getText().toString().trim();

                    final PMP2 connectedPMP2 = PMP2Controller.getInstance().getConnectedPMP2();

                    // Nothing is sent for an empty name or with no unit connected; for example "
                    // " trims to "" and is ignored, but the keyboard is still hidden below.
                    if ( !(newPmp2Name.isEmpty() || newPmp2Name.equals("") || (connectedPMP2==null)) ) {
                        isChangingName = true;

                        mProgressDialog = new ProgressDialog(Pmp2DeviceListActivity.this);
                        mProgressDialog.setMessage(getResources().getString(R.string.pmp2_modifying_name));
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                        // The name is not sent here: the unit is moved to Bluetooth mode 1 and
                        // onBluetoothStatus sends setBluetoothName once mode 1 is reported;
                        // GblPref.pmp2Mode mirrors the requested mode.
                        connectedPMP2.setBluetoothMode(1);
                        GblPref.pmp2Mode=1;
                    }

                    pmp2NameEdittext.clearFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pmp2NameEdittext.getWindowToken(), 0);
                }
                return false;
            }
        });

        pmp2SetLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if ( !isInitializationCall ) {
                    final PMP2 connectedPMP2 = PMP2Controller.getInstance().getConnectedPMP2();
                    if (connectedPMP2 != null) {
                        // The spinner position is sent as the language value, so the order of the
                        // spinner entries must match the unit's language numbering.
                        connectedPMP2.setLanguage(i);
                    }
                } else {
                    isInitializationCall = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mConnectedListView= (NonScrollListView) findViewById(R.id.pmp2_device_configuration_connected_device_list);
        mAssociatedListView = (NonScrollListView) findViewById(R.id.pmp2_device_configuration_associated_device_list);
        mDiscoveredListView = (NonScrollListView) findViewById(R.id.pmp2_device_configuration_discovered_device_list);

        // Each list gets a header at position 0, which shifts click positions by one: position 1
        // is adapter item 0, and a tap on the header is ignored.
        View header = getLayoutInflater().inflate(R.layout.list_header, null);
        ((TextView)header.findViewById(R.id.header_text)).setText(getResources().getString(R.string.pmp2_section_connected));
        mConnectedListView.addHeaderView(header);

        header = getLayoutInflater().inflate(R.layout.list_header, null);
        ((TextView)header.findViewById(R.id.header_text)).setText(getResources().getString(R.string.pmp2_section_associated));
        mAssociatedListView.addHeaderView(header);

        header = getLayoutInflater().inflate(R.layout.list_header, null);
        ((TextView)header.findViewById(R.id.header_text)).setText(getResources().getString(R.string.pmp2_section_discovered));
        mDiscoveredListView.addHeaderView(header);

        mConnectedDeviceAdapter=new Pmp2DeviceListAdapter(this, R.layout.list_row_right_arrow, R.id.device_name_textview);
        mConnectedListView.setAdapter(mConnectedDeviceAdapter);
        mConnectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if ( i > 0 ) {
                    Pmp2DeviceListAdapter.Device device = mConnectedDeviceAdapter.getItem(i - 1);
                    final PMP2 connectedPMP2 = PMP2Controller.getInstance().getConnectedPMP2();
                    if (connectedPMP2 != null) {
                        // Set before the request so the reply is routed to the configuration
                        // screen by onReadAssociatedTableRow.
                        isWaitingForAssociatedTableRow = true;
                        connectedPMP2.readAssociatedDevicesTableRow(device.getTableRow());
                    }
                }
            }
        });

        mAssociatedDeviceAdapter=new Pmp2DeviceListAdapter(this, R.layout.list_row_right_arrow, R.id.device_name_textview);
        mAssociatedListView.setAdapter(mAssociatedDeviceAdapter);
        // Same flow as the connected list: the tapped device's table row is read before its
        // configuration screen opens.
        mAssociatedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if ( i > 0 ) {
                    Pmp2DeviceListAdapter.Device device = mAssociatedDeviceAdapter.getItem(i - 1);
                    final PMP2 connectedPMP2 = PMP2Controller.getInstance().getConnectedPMP2();
                    if (connectedPMP2 != null) {
                        isWaitingForAssociatedTableRow = true;
                        connectedPMP2.readAssociatedDevicesTableRow(device.getTableRow());
                    }
                }
            }
        });

        mDiscoveredDeviceAdapter=new Pmp2DeviceListAdapter(this, R.layout.list_row_right_arrow, R.id.device_name_textview);
        mDiscoveredListView.setAdapter(mDiscoveredDeviceAdapter);
        mDiscoveredListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if ( i > 0 ) {
                    Pmp2DeviceListAdapter.Device device = mDiscoveredDeviceAdapter.getItem(i - 1);

                    // Discovered devices have no table row yet, so the inquiry entry is handed
                    // over directly without asking the unit.
                    Pmp2DeviceConfigurationActivity.startWithInquiryEntry(Pmp2DeviceListActivity.this,device.getEntry());
                }
            }
        });

        // Registered before any request is sent so every reply reaches the @Subscribe handlers;
        // unregistered in onDestroy.
        RxBus.get().register(this);

        final PMP2 connectedPMP2 = PMP2Controller.getInstance().getConnectedPMP2();
        if (connectedPMP2 != null) {
            pmp2NameEdittext.setText(connectedPMP2.getName());
            // Shows the cached version at once; the readSwVersion reply replaces it through
            // onReadSoftwareVersion.
            pmp2SoftwareVersionTextview.setText(GblPref.pmp2SwVersion);

            connectedPMP2.readSwVersion();

            // Pause reading
            PMP2Controller.getInstance().pauseReading();
        }
    }

    /**
     * Rebuilds all three lists on every resume, including a return from the configuration screen,
     * so stale entries never stay visible.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mConnectedDeviceAdapter.clear();
        mAssociatedDeviceAdapter.clear();
        mDiscoveredDeviceAdapter.clear();

        mConnectedDeviceAdapter.notifyDataSetChanged();
        mAssociatedDeviceAdapter.notifyDataSetChanged();
        mDiscoveredDeviceAdapter.notifyDataSetChanged();

        final PMP2 connectedPMP2 = PMP2Controller.getInstance().getConnectedPMP2();
        if ( connectedPMP2 != null ) {
            // When the global change flag is set it is cleared and the request waits 3000 ms
            // behind a non-cancelable loading dialog; otherwise the connected list is requested
            // immediately. getDevicesList(1) asks for connected devices and getDevicesList(0) for
            // associated ones; the return code is only logged.
            if ( GblPref.pmp2DeviceConfigurationWithChange == false ) {
                isRequestedConnectedDevice = true;
                final int err = connectedPMP2.getDevicesList(1);
                Log.d(TAG, "getDevicesList ret: " + err);
            } else {
                GblPref.pmp2DeviceConfigurationWithChange = false;

                // Show progress
                mProgressDialog =  new ProgressDialog(this);
                mProgressDialog.setMessage(getResources().getString(R.string.pmp2_alert_loading));
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The unit is looked up again after the delay, since it may have
                        // disconnected while the dialog was shown.
                        final PMP2 connectedPMP2 = PMP2Controller.getInstance().getConnectedPMP2();
                        mProgressDialog.dismiss();
                        if (connectedPMP2 != null) {
                            isRequestedConnectedDevice = true;
                            final int err = connectedPMP2.getDevicesList(1);
                            Log.d(TAG, "getDevicesList ret: " + err);
                        }
                    }
                }, 3000);
            }
        }

        // Cleared so a row reply from an earlier tap is not taken as a new tap after returning to
        // this screen.
        isWaitingForAssociatedTableRow = false;
    }

    // Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.pmp2_device_list_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation clears the controller's configuration flag and then behaves like Back.
            PMP2Controller.getInstance().inConfiguration=false;
            onBackPressed();
            return true;
        } else if ( item.getTitle().toString().equals("Info") ) {

            // TransitionManager exists only from KITKAT, so older systems toggle the info panel
            // without animation.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                final ViewGroup transitionsContainer = (ViewGroup) findViewById(R.id.pmp2_device_list_container);
                TransitionManager.beginDelayedTransition(transitionsContainer);
            }

            isInfoLayoutVisible = !isInfoLayoutVisible;

            infoLayout.setVisibility(isInfoLayoutVisible ?  View.VISIBLE : View.GONE);
        } else if ( item.getTitle().toString().equals("Search") ) {

            startInquiry();
        }

        // Every branch except Up falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clears the configuration flag, stops bus delivery, closes any open dialog and lets the
        // controller resume background reading.
        PMP2Controller.getInstance().inConfiguration=false;
        RxBus.get().unregister(this);

        if ( mProgressDialog != null ) mProgressDialog.dismiss();

        // Reactivate reading
        PMP2Controller.getInstance().resumeReading();

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Do nothing
    }

    /**
     * Builds the non-cancelable search dialog; its Stop button calls stopInquiry, and the dialog
     * is also dismissed when the inquiry ends.
     */
    private void ShowProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.pmp2_alert_searching_device));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.pmp2_alert_stop_searching_device), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                stopInquiry();
            }
        });
        mProgressDialog.show();
    }

    /**
     * Ignored while a search is running or with no unit connected; clears old results and only
     * switches the unit to mode 1, since the inquiry itself is started by onBluetoothStatus.
     */
    private void startInquiry() {
        final PMP2 connectedPMP2 = PMP2Controller.getInstance().getConnectedPMP2();
        if (( connectedPMP2 != null ) && !isInquiring ){
            mDiscoveredDeviceAdapter.clear();
            ShowProgressDialog();
            isInquiring = true;
            connectedPMP2.setBluetoothMode(1);
            GblPref.pmp2Mode=1;
        }
    }

    /**
     * Only asks the unit to abort; the ACTION_ABORT_INQUIRY event then reaches onInquiryEnd, and
     * isInquiring is cleared by the following mode-0 status.
     */
    private void stopInquiry() {
        if ( isInquiring ) {
            // Abort the running inquiry
            final PMP2 connectedPMP2 = PMP2Controller.getInstance().getConnectedPMP2();
            if (connectedPMP2 != null)
                connectedPMP2.abortInquiry();
        }
    }

    /**
     * Handles the two-stage list load: the first reply fills the connected list and requests the
     * associated one, the second fills the associated list. Once both flags are false, further
     * list events are ignored until the next resume.
     */
    @Subscribe(tags = {@Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_GET_DEVICE_LIST")})
    public void onDeviceList(HashMap<Integer,String> deviceHashMap) {
        if ( isRequestedConnectedDevice ) {
            Log.d(TAG, "onDeviceList Connected. Size: " + deviceHashMap.size());

            for ( HashMap.Entry<Integer,String> entry : deviceHashMap.entrySet() ) {
                // Map keys are table rows and values are names; HashMap iteration gives no fixed
                // order, so the list order can differ between loads.
                mConnectedDeviceAdapter.add(new Pmp2DeviceListAdapter.Device(entry.getValue(), entry.getKey()));
            }
            // Flags are switched before the request so its reply goes to the associated branch.
            isRequestedConnectedDevice = false;
            isRequestedAssociatedDevice = true;

            // Get associated devices
            final PMP2 connectedPMP2 = PMP2Controller.getInstance().getConnectedPMP2();
            if (connectedPMP2 != null) connectedPMP2.getDevicesList(0);
        } else if ( isRequestedAssociatedDevice ) {
            Log.d(TAG, "onDeviceList Associated. Size: " + deviceHashMap.size());

            for ( HashMap.Entry<Integer,String> entry : deviceHashMap.entrySet()) {
                mAssociatedDeviceAdapter.add(new Pmp2DeviceListAdapter.Device(entry.getValue(), entry.getKey()));
            }

            // Remove connected devices from the associated list
            ArrayList<Pmp2DeviceListAdapter.Device>toDelete = new ArrayList<Pmp2DeviceListAdapter.Device>();
            for ( int i = 0 ; i < mConnectedDeviceAdapter.getCount() ; i++ ) {
                for ( int j = 0 ; j < mAssociatedDeviceAdapter.getCount() ; j++ ) {
                    if ( mConnectedDeviceAdapter.getItem(i).getTableRow() == mAssociatedDeviceAdapter.getItem(j).getTableRow() ) {
                        toDelete.add(mAssociatedDeviceAdapter.getItem(j));
                    }
                }
            }
            if ( toDelete.size() > 0 ) {
                for (Pmp2DeviceListAdapter.Device device : toDelete) {
                    mAssociatedDeviceAdapter.remove(device);
                }
            }

            // The connected adapter is notified here together with the associated one, after both
            // stages are filled.
            mConnectedDeviceAdapter.notifyDataSetChanged();
            mAssociatedDeviceAdapter.notifyDataSetChanged();

            isRequestedAssociatedDevice = false;
        }
    }

    /**
     * Each inquiry result is appended and shown as it arrives, while the search dialog is still
     * open.
     */
    @Subscribe(tags = {@Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_INQUIRY_ENTRY")})
    public void onInquiryEntry(InquiryEntry entry) {
        mDiscoveredDeviceAdapter.add(new Pmp2DeviceListAdapter.Device(entry));

        mDiscoveredDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by normal end and abort: the unit is put back in mode 0 and the search dialog is
     * closed.
     */
    @Subscribe(tags = {@Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_INQUIRY_END"), @Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_ABORT_INQUIRY")})
    public void onInquiryEnd(Object o) {
        final PMP2 connectedPMP2 = PMP2Controller.getInstance().getConnectedPMP2();
        if ( connectedPMP2 != null ) {
            connectedPMP2.setBluetoothMode(0);
            GblPref.pmp2Mode=0;
        }

        if ( mProgressDialog != null ) {
            mProgressDialog.dismiss();
        }
    }

    @Subscribe(tags = {@Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_GET_SW_VERSION")})
    public void onReadSoftwareVersion(String swVersion) {
        pmp2SoftwareVersionTextview.setText(swVersion);
    }

    /**
     * Drives both mode-1 workflows. In mode 1 a pending search starts the inquiry, and otherwise a
     * pending rename sends the name; a search takes precedence if both are set. In mode 0 each
     * pending flag is cleared and its dialog closed; a finished rename also shows a confirmation
     * toast.
     */
    @Subscribe(tags = {@Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_BT_STATUS")})
    public void onBluetoothStatus(BluetoothStatus bluetoothStatus) {
        final PMP2 connectedPMP2 = PMP2Controller.getInstance().getConnectedPMP2();
        if ( connectedPMP2 == null ) return;

        if (bluetoothStatus.getMode() == 1) {
            GblPref.pmp2Mode=1;
            if ( isInquiring ) {
                connectedPMP2.inquiry();
            } else if ( isChangingName ) {
                if ( newPmp2Name != null ) {
                    connectedPMP2.setBluetoothName(newPmp2Name);
                }
            }
        } else if ( bluetoothStatus.getMode() == 0 ) {
            GblPref.pmp2Mode=0;
            if ( isInquiring ) {
                isInquiring = false;
                if (mProgressDialog != null ) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            if ( isChangingName ) {
                isChangingName = false;
                newPmp2Name = null;
                if (mProgressDialog != null ) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                Toast.makeText(this,getResources().getString(R.string.pmp2_name_modified),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any name reply switches the unit back to mode 0; the rename completes when the resulting
     * mode-0 status reaches onBluetoothStatus.
     */
    @Subscribe(tags = {@Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_NAME_CHANGED")})
    public void onPmp2NameChanged(SetBluetoothNameReply reply) {
        final PMP2 connectedPMP2 = PMP2Controller.getInstance().getConnectedPMP2();
        if ( connectedPMP2 == null ) return;

        connectedPMP2.setBluetoothMode(0);
        GblPref.pmp2Mode=0;
    }

    /**
     * A reply after a list tap opens the configuration screen; any other reply adds the device to
     * the associated list unless its table row is already in the connected list.
     */
    @Subscribe(tags = {@Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_READ_ASSOCIATED_TABLE_ROW")})
    public void onReadAssociatedTableRow(ReadAssociatedDeviceTableRowReply reply) {
        if ( isWaitingForAssociatedTableRow ) {
            isWaitingForAssociatedTableRow = false;

            Pmp2DeviceConfigurationActivity.startWithDevice(Pmp2DeviceListActivity.this, reply);
        } else {
            for (int i = 0; i < mConnectedDeviceAdapter.getCount(); i++) {
                if (reply.getTableRow() == mConnectedDeviceAdapter.getItem(i).getTableRow()) return;    // Already in list. Stop
            }

            mAssociatedDeviceAdapter.add(new Pmp2DeviceListAdapter.Device(reply.getFriendlyName(), reply.getTableRow()));
            mAssociatedDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves the same Device object from the associated list to the connected list when its table
     * row matches; unknown rows are ignored and nothing is redrawn.
     */
    @Subscribe(tags = {@Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_DEVICE_CONNECTED")})
    public void onDeviceConnected(DeviceConnected device) {
        boolean found = false;
        for ( int i = 0 ; i < mAssociatedDeviceAdapter.getCount() ; i++ ) {
            if ( device.getTableRow() == mAssociatedDeviceAdapter.getItem(i).getTableRow() ) {
                Pmp2DeviceListAdapter.Device localDevice = mAssociatedDeviceAdapter.getItem(i);
                mAssociatedDeviceAdapter.remove(localDevice);
                mConnectedDeviceAdapter.add(localDevice);
                found = true;
                break;
            }
        }

        if ( found ) {
            mAssociatedDeviceAdapter.notifyDataSetChanged();
            mConnectedDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reverse of onDeviceConnected: a disconnected device moves from the connected list back to
     * the associated list.
     */
    @Subscribe(tags = {@Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_DEVICE_DISCONNECTED")})
    public void onDeviceDisconnected(DeviceDisconnected device) {
        boolean found = false;
        for ( int i = 0 ; i < mConnectedDeviceAdapter.getCount() ; i++ ) {
            if ( device.getTableRow() == mConnectedDeviceAdapter.getItem(i).getTableRow() ) {
                Pmp2DeviceListAdapter.Device localDevice = mConnectedDeviceAdapter.getItem(i);
                mConnectedDeviceAdapter.remove(localDevice);
                mAssociatedDeviceAdapter.add(localDevice);
                found = true;
                break;
            }
        }

        if ( found ) {
            mAssociatedDeviceAdapter.notifyDataSetChanged();
            mConnectedDeviceAdapter.notifyDataSetChanged();
        }
    }
}
