/*
 * Lets the user pick a role for a Bluetooth device and then pair it, change its role, or delete it
 * through the connected PMP2 hub. There are two ways in: startWithInquiryEntry opens the screen
 * for a new device, and startWithDevice opens it for one already in the hub's table. Each
 * operation runs as a handshake. The click sets a pending flag, switches the hub to Bluetooth mode
 * 1 and shows a progress dialog. The mode-1 status event then sends the command. The reply event
 * stores operationResult and asks for mode 0. The mode-0 status event closes the dialog, shows a
 * success or error toast and finishes. GblPref.pmp2Mode follows each mode change.
 */
package it.ralletix.apriliaBlueDash.PMP2_Infotainment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.dralelix.dquidpmp2.btrouter.commandreply.DeleteAssociatedDeviceReply;
import com.dralelix.dquidpmp2.btrouter.commandreply.ModifyAssociatedDeviceReply;
import com.dralelix.dquidpmp2.btrouter.commandreply.ReadAssociatedDeviceTableRowReply;
import com.dralelix.dquidpmp2.btrouter.event.BluetoothStatus;
import com.dralelix.dquidpmp2.btrouter.event.DeviceAssociationEnd;
import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry;
import com.dralelix.dquidpmp2.core.PMP2;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import it.ralletix.apriliaBlueDash.GblPref;
import it.ralletix.apriliaBlueDash.PMP2.PMP2Controller;
import it.ralletix.apriliaBlueDash.R;

/**
 * An activity representing a list of devices configuration. 
 */
public class Pmp2DeviceConfigurationActivity extends AppCompatActivity {


	public static final String EXTRA_DEVICE_TYPE = "com.motoguzzi.multimediaplatform.v2.guzzi.Pmp2DeviceConfigurationActivity.EXTRA_DEVICE_TYPE";
	public static final String EXTRA_DEVICE_DRIVER = "com.motoguzzi.multimediaplatform.v2.guzzi.Pmp2DeviceConfigurationActivity.EXTRA_DEVICE_DRIVER";
	public static final String EXTRA_DEVICE_NAME = "com.motoguzzi.multimediaplatform.v2.guzzi.Pmp2DeviceConfigurationActivity.EXTRA_DEVICE_NAME";
	public static final String EXTRA_DEVICE_ROLE = "com.motoguzzi.multimediaplatform.v2.guzzi.Pmp2DeviceConfigurationActivity.EXTRA_DEVICE_ROLE";
	public static final String EXTRA_DEVICE_ENTRY_NUMBER = "com.motoguzzi.multimediaplatform.v2.guzzi.Pmp2DeviceConfigurationActivity.EXTRA_DEVICE_ENTRY_NUMBER";

	/**
	 * Row of the role list that matches the device's stored role and driver, or -1 for a new
	 * device. A list position is never -1, so for a new device any click enables the action.
	 */
	private int originalRole = -1;

	Pmp2DeviceConfigurationAdapter mAdapter;

	NonScrollListView mListView;

	/**
	 * Set by the delete button and checked first in onBluetoothStatus, so a pending delete wins
	 * over a pending pair or modify.
	 */
	private boolean isDeletingDevice = false;

	/**
	 * Set when Pair or Modify is pressed, so the next mode-1 status event knows it must send that
	 * command.
	 */
	private boolean isClickedActionBarButton = false;

	/**
	 * True only for an associated device; it chooses between modifyDevice and associateDevice and
	 * picks the toast text.
	 */
	private boolean isModifyDevice;

	/**
	 * Saved in onCreateOptionsMenu; enableMenuItem reads it when a row is clicked.
	 */
	private Menu mMenu;

	private static final String TAG = "Pmp2DeviceConfiguration";
	
	/**
	 * Values carried in EXTRA_DEVICE_TYPE to tell the two launch modes apart.
	 */
	public static final int DEVICE_INQUIRY = 0;
	public static final int DEVICE_ASSOCIATED = 1;

	private ProgressDialog mProgressDialog;

	/**
	 * Type and driver values sent to the hub, worked out from the selected list row.
	 */
	private int mCurrentDeviceType;
	private int mCurrentDriver;

	/**
	 * Written by the reply events before mode 0 is requested, then read by the mode-0 status event
	 * to choose the toast.
	 */
	private boolean operationResult = false;

	/**
	 * Pairing launch: no role or driver extras are sent, so onCreate starts with type 0 and driver
	 * 0 and no row checked.
	 */
	public static void startWithInquiryEntry(Context context, InquiryEntry inquiryEntry)
	{
		Intent detailIntent = new Intent(context, Pmp2DeviceConfigurationActivity.class);
		detailIntent.putExtra(EXTRA_DEVICE_TYPE, DEVICE_INQUIRY);
		detailIntent.putExtra(EXTRA_DEVICE_NAME, inquiryEntry.getFriendlyName());
		detailIntent.putExtra(EXTRA_DEVICE_ENTRY_NUMBER, inquiryEntry.getEntryNumber());
		context.startActivity(detailIntent);
	}

	/**
	 * The table row becomes the entry number used by both modify and delete.
	 */
	public static void startWithDevice(Context context, ReadAssociatedDeviceTableRowReply device)
	{
		Intent detailIntent = new Intent(context, Pmp2DeviceConfigurationActivity.class);
		detailIntent.putExtra(EXTRA_DEVICE_TYPE, DEVICE_ASSOCIATED);
		detailIntent.putExtra(EXTRA_DEVICE_NAME, device.getFriendlyName());
		detailIntent.putExtra(EXTRA_DEVICE_DRIVER, device.getDriver());
		detailIntent.putExtra(EXTRA_DEVICE_ROLE, device.getRole());
		detailIntent.putExtra(EXTRA_DEVICE_ENTRY_NUMBER, device.getTableRow());
		context.startActivity(detailIntent);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pmp2_device_configuration);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		
		// show the up button in the action bar.
		Intent intent = getIntent();
		ActionBar actionBar = getSupportActionBar();
		if(actionBar!=null) {
			actionBar.setTitle(intent.getStringExtra(EXTRA_DEVICE_NAME));
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// A missing type extra reads as -1 and is treated as a new device.
		if(intent.getIntExtra(EXTRA_DEVICE_TYPE,-1)==DEVICE_ASSOCIATED) {
			isModifyDevice = true;
			originalRole = intent.getIntExtra(EXTRA_DEVICE_ROLE,-1);
			// From here mCurrentDeviceType holds the stored type, while originalRole is turned
			// into a list position.
			mCurrentDeviceType = originalRole;
			mCurrentDriver = intent.getIntExtra(EXTRA_DEVICE_DRIVER,-1);
			// map the stored role and driver to the position in the role list
			if(mCurrentDeviceType==1 && mCurrentDriver==1) {
				originalRole = 2;
			}
			else if(mCurrentDeviceType>1) {
				// Row 2 is type 1 with driver 1, so every type above 1 moves down one row.
				// Example: stored type 3 becomes position 4, and type 1 with driver 1 becomes
				// position 2.
				originalRole++;
			}
				
			// The delete button is wired only for associated devices.
			Button delete = (Button)findViewById(R.id.pmp2_device_configuration_delete_device);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PMP2 pmp2Device = PMP2Controller.getInstance().getConnectedPMP2();
					if (pmp2Device == null) {
						return;
					}
					// This only asks for mode 1; the delete itself is sent from onBluetoothStatus
					// once the hub reports that mode.
					isDeletingDevice = true;
					pmp2Device.setBluetoothMode(1);
					GblPref.pmp2Mode = 1;
					
					mProgressDialog = new ProgressDialog(Pmp2DeviceConfigurationActivity.this);
					mProgressDialog.setMessage("Deleting devices...");
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			});
		}
		else {
			isModifyDevice = false;
			mCurrentDriver = 0;
			mCurrentDeviceType = 0;
		}

		mListView = (NonScrollListView)findViewById(R.id.pmp2_device_configuration_role_list);

		// The adapter checks row originalRole when it draws the list.
		mAdapter = new Pmp2DeviceConfigurationAdapter(this, getResources().getStringArray(R.array.pmp2_device_roles), originalRole);
		mListView.setAdapter(mAdapter);


		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// This is the reverse of the mapping in onCreate. Example: position 2 gives type 1
				// with driver 1, and position 4 gives type 3 with driver 0.
				mCurrentDeviceType = position;
				
				if(position>1) {
					mCurrentDeviceType=position-1;
				}
				
				mCurrentDriver = 0;
				if(position==2) {
					mCurrentDriver=1;
				}
				
				// The list is measured to show every row, so child index nPos lines up with the
				// adapter position while the other rows are unchecked.
				CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.pmp2_device_configuration_role_name);
				checkedTextView.setChecked(true);
				for (int nPos = 0; nPos < parent.getChildCount(); nPos++) {
					if (position != nPos) {
						CheckedTextView vItem = (CheckedTextView)parent.getChildAt(nPos).findViewById(R.id.pmp2_device_configuration_role_name);
						vItem.setChecked(false);
					}
				}
				// The action is offered only when the picked row differs from the stored one.
				if(position==originalRole) {
					enableMenuItem(false);
				}
				else {
					enableMenuItem(true);
				}
			}
		});
		
		// register to the event bus
		RxBus.get().register(this);
        
	}

	/**
	 * Unregisters to match the register in onCreate, so bus events stop reaching this activity
	 * once it is destroyed.
	 */
	@Override
    protected void onDestroy() {
		// unregister the event bus
		RxBus.get().unregister(this);
        super.onDestroy();
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		
		mMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pmp2_device_configuration_menu, menu);
        MenuItem item = menu.findItem(R.id.action_pair_modify);
		// The action stays disabled until a row other than the stored one is picked.
		item.setEnabled(false);
        // For an inquiry entry the action's title becomes the associate string.
        if(getIntent().getIntExtra(EXTRA_DEVICE_TYPE,-1)==DEVICE_INQUIRY) {
			// is a click on a device found in inquiry button must be "pair"
			item.setTitle(getResources().getString(R.string.pmp2_button_item_associate));
		}
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if(item.getItemId()==android.R.id.home) {
			// up button pressed
			onBackPressed();
			return true;
		}
		
		// The action is recognised by its shown title, so the menu titles must read exactly Pair
		// or Modify for an operation to start.
		if(  item.getTitle().toString().equals("Pair") || item.getTitle().toString().equals("Modify") ){
			// bluetooth hub action; with no hub no status event would ever close the dialog
			PMP2 pmp2Device = PMP2Controller.getInstance().getConnectedPMP2();
			if (pmp2Device == null) {
				return super.onOptionsItemSelected(item);
			}
			// The flag is set before the mode switch so the mode-1 status event finds it.
			isClickedActionBarButton = true;
			pmp2Device.setBluetoothMode(1);
			GblPref.pmp2Mode = 1;

			int dialogMessage = R.string.pmp2_pairing_device;
			if (isModifyDevice) {
				dialogMessage = R.string.pmp2_modifying_device;
			}
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getResources().getString(dialogMessage));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Relies on mMenu having been stored by onCreateOptionsMenu.
	 */
	private void enableMenuItem(boolean isEnable) {
		MenuItem item = mMenu.findItem(R.id.action_pair_modify);
		item.setEnabled(isEnable);
	}

	/**
	 * Drives both ends of the handshake. Mode 1 sends the pending command, and mode 0 reports the
	 * stored result and closes the screen.
	 */
	@Subscribe(tags = {@Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_BT_STATUS")})
	public void onBluetoothStatus(BluetoothStatus bluetoothStatus) {
		PMP2 pmp2Device = PMP2Controller.getInstance().getConnectedPMP2();
		if (pmp2Device == null) {
			return;
		}
		// mode 1: run the pending operation
		if(bluetoothStatus.getMode()==1)
		{
			GblPref.pmp2Mode = 1;
			if(isDeletingDevice)
			{
				// The entry number is the table row from startWithDevice, or -1 if the extra is
				// missing.
				pmp2Device.deleteAssociatedDeviceWithTableRow(getIntent().getIntExtra(EXTRA_DEVICE_ENTRY_NUMBER,-1));
			}
			else if(isClickedActionBarButton) {
			
				if(isModifyDevice) {
					modifyDevice();
				}
				else {
						associateDevice();
				}
			}
		}
		else if(bluetoothStatus.getMode()==0)
		{
			// mode 0: operation finished, report the result
			GblPref.pmp2Mode = 0;
			// Clears the flag, closes the dialog and finishes. The toast reads success only when
			// onDeviceDeleted stored a true result.
			if(isDeletingDevice)
			{
				isDeletingDevice = false;
				if(mProgressDialog!=null)
				{
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				int textToast = R.string.pmp2_deleted_device;
				if(!operationResult) {
					textToast = R.string.pmp2_error_deleting_device;
				}
				Toast.makeText(this, getResources().getString(textToast), Toast.LENGTH_SHORT).show();
				finish();
			}
			else if(isClickedActionBarButton) {
				isClickedActionBarButton = false;
				if(mProgressDialog!=null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				int textToast=0;
				if(isModifyDevice) {
					textToast = R.string.pmp2_modified_device;
					if(!operationResult) {
						textToast = R.string.pmp2_error_modifying_device;
					}
				}
				else {
					textToast = R.string.pmp2_paired_device;
					if(!operationResult) {
						textToast = R.string.pmp2_error_pairing_device;
					}
				}
				Toast.makeText(this, getResources().getString(textToast), Toast.LENGTH_SHORT).show();
				finish();
			}
		}

		// Set on every status event while a hub is connected, whatever the mode.
		GblPref.pmp2DeviceConfigurationWithChange = true;
	}

	/**
	 * Stores the delete result and asks for mode 0; the status event that follows reports it.
	 */
	@Subscribe(tags = {@Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_DELETE_ASSOCIATED_DEVICE")})
	public void onDeviceDeleted(DeleteAssociatedDeviceReply deleteAssociatedDeviceReply) {
		PMP2 pmp2Device = PMP2Controller.getInstance().getConnectedPMP2();
		if (pmp2Device == null) {
			return;
		}
		operationResult = deleteAssociatedDeviceReply.isResultOk();
		pmp2Device.setBluetoothMode(0);
		GblPref.pmp2Mode = 0;
	}

	@Subscribe(tags = {@Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_MODIFIED_ASSOCIATED_DEVICE")})
	public void onDeviceModified(ModifyAssociatedDeviceReply modifyAssociatedDeviceReply) {
		PMP2 pmp2Device = PMP2Controller.getInstance().getConnectedPMP2();
		if (pmp2Device == null) {
			return;
		}
		pmp2Device.setBluetoothMode(0);
		GblPref.pmp2Mode = 0;
		// The modify reply's result decides between the modified toast and the error toast.
		operationResult = modifyAssociatedDeviceReply.isResultOk();
	}

	@Subscribe(tags = {@Tag("it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_DEVICE_ASSOCIATION_END")})
	public void onDeviceAssociationEnd(DeviceAssociationEnd deviceAssociationEnd) {
		PMP2 pmp2Device = PMP2Controller.getInstance().getConnectedPMP2();
		if (pmp2Device == null) {
			return;
		}
		pmp2Device.setBluetoothMode(0);
		GblPref.pmp2Mode = 0;
		// Uses the association's success flag as the result of a pairing.
		operationResult = deviceAssociationEnd.isSuccess();
	}

	private void associateDevice() {
		PMP2 pmp2Device = PMP2Controller.getInstance().getConnectedPMP2();
		if (pmp2Device == null) {
			return;
		}
		
		int entryNumber = getIntent().getIntExtra(EXTRA_DEVICE_ENTRY_NUMBER, -1);
		
		// The entry number picks the inquiry entry; type and driver come from the selected row.
		pmp2Device.associateWithDevice(entryNumber,mCurrentDeviceType,mCurrentDriver,0);

	}

	private void modifyDevice() {
		PMP2 pmp2Device = PMP2Controller.getInstance().getConnectedPMP2();
		if (pmp2Device == null) {
			return;
		}

		int entryNumber = getIntent().getIntExtra(EXTRA_DEVICE_ENTRY_NUMBER,-1);
		
		// The same table row is given for both row arguments, together with the newly picked type
		// and driver.
		pmp2Device.modifyAssociatedDeviceWithTableRow(entryNumber,entryNumber,mCurrentDeviceType,mCurrentDriver,0);
		
	}
}
