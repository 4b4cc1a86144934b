/*
 * Drives a Bluetooth session with the bike through the relab SDK and copies the received vehicle
 * data into a shared settings object. The constructor registers this Handler with the
 * BluetoothManager singleton, so SDK events arrive in handleMessage on the given Looper, and it
 * prepares the DataManager from the raw DBC resources. A connection event starts a handshake that
 * two flags track: authentication first, then an ack-driven data setup, then opening the session.
 * Data events drain the CAN and analog queues into mySettings. The owner must assign mySettings
 * before the first ack or data event.
 */
package it.ralletix.apriliaBlueDash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

import relab.bluedash.SDK.BluetoothManager;
import relab.bluedash.SDK.ByteArray;
import relab.bluedash.SDK.CANEntities;
import relab.bluedash.SDK.DataManager;
import relab.bluedash.SDK.IncomingMessages;
import relab.bluedash.SDK.KLineEntities;

public class BluetoothManagerEventHandler extends Handler
  {	
	private BluetoothManager btManager;
	private DataManager dataManager;
    private static final boolean debugLogActivated = false;
	
    public settings mySettings;
    
    private boolean authenticating = false, settingCanMessage = false;
    
    
	public BluetoothManagerEventHandler(Looper looper)
	  {
		super(looper);
		System.out.println("[UnityBlueDash handler Debug] super(looper) done");

		btManager = BluetoothManager.getInstance();
		btManager.setEventHandler(this);

		//DBC --- INIT 
		Context applicationContext;
		try
		  {
		   // If getting the context or the DataManager throws, the exception is only printed and
		   // dataManager stays null, which the later ack step that calls selectDbc depends on.
		   applicationContext = UnityPlayer.currentActivity.getApplicationContext();
		   
			   System.out.println("[UnityBlueDash handler Debug] Context Correctly Get");
			   dataManager = DataManager.getInstance(applicationContext, R.raw.class.getFields()); //inside the () insert the reference to the raw folder where all the .dbc files are
			   
			   dataManager.resetSelection();
			   System.out.println("[UnityBlueDash handler Debug] Data Manager initialized");
		  } 
		catch (Exception e)
		  {
			   e.printStackTrace(); //Print the error
		  }
		  
		// This runs outside the try, so it happens even when the DataManager setup failed.
		IncomingMessages.clearData();
		  
	  }


	@Override
	public void handleMessage(Message msg)
	  {
		debugPrint("handleMessage: " + msg.toString());
		String _msg = "";

		switch (msg.what)
		  {
		  case 1:
			  System.out.println("[UnityBlueDash handler Debug] CONN EVENT_CONNECTION" );

			  authenticating = true;					// waiting for the authentication ack
			  ByteArray array = new ByteArray(10);
			  
			  for(int i = 0; i < array.length(); i++)
			  	{
				array.add((byte) 0x00);					// Fill
			  	}
			  
			  // Because authenticating is now true, the next ack event (code 6) is treated as the
			  // acknowledgement of this auth request.
			  btManager.sendAuth(array);
		    break;
		  case 2:
			  System.out.println("[UnityBlueDash handler Debug] CONN EVENT_DISCONNECTION" );
		    break;
		  case 4:
			  System.out.println("[UnityBlueDash handler Debug] CONN EVENT_CONNECTING" );
			  debugPrint("");
		    break;
		  case 400:
			_msg = msg.getData().getString("error");
			debugPrint("ERROR: " + _msg);
		    break;
		  case 6:
			  debugPrint("CONN EVENT_ACK_RECIEVED");
			  // Acks are told apart only by which flag is set. The first ack after auth triggers
			  // the data setup, the next one opens the session, and an ack with neither flag set
			  // is ignored.
			  if(authenticating)
			  	{
				  System.out.println("[UnityBlueDash handler Debug] CONN EVENT_ACK_RECIEVED: Authentication done" );
				  
				  mySettings.bluetoothAuthenticated = true;
			  	  authenticating = false;
			  	  
				  btManager.sendFiltersMsg("600", "100", "260", "200", "03", "F8", "E0", "20");
				  dataManager.selectDbc("caponord");
				  
				  // The DBC is chosen first, then each CAN message key from the settings is
				  // selected, and only after that is the data setting sent. This needs
				  // mySettings.keyList to be filled in.
				  for (String key : mySettings.keyList)		  // Select every CAN message listed in the settings
				  	  dataManager.selectCANMessage(key);
				  
				  debugPrint("selectCANMessage done");
				  btManager.sendDataSetting();
				  debugPrint("sendDataSetting done");
				  
				  settingCanMessage = true;					// Next STEP: the data setting's own ack
			  	}
			  
			  else if(settingCanMessage)
			  	{
				  System.out.println("[UnityBlueDash handler Debug] CONN EVENT_ACK_RECIEVED: CanMessage set" );
				  settingCanMessage = false;
				  
				// Final STEP
			      btManager.openRelabSession();
			      debugPrint("openRelabSession done");
			  	}
		    break;
		  case 3:
			debugPrint("EVENT_DATA_RECIEVED");
			try
				{
					// CAN data is drained before analog data. An exception from the CAN loop skips
					// the analog loop until the next data event.
					setReceivedCan();
					setReceivedAnalogic();
				}
			catch (Exception e)
				{
					e.printStackTrace();
				}
		    break;
		  }

	  }

	private void setReceivedCan()
	  {
		while (IncomingMessages.isCanDataPresent())
		  {
			CANEntities.CANData can = IncomingMessages.getCanData();
			mySettings.setCanData(can);
			debugPrint("CAN NAME: " + can.getName() + " VALUE: " + can.getValue());
		  }
	  }

	private void setReceivedAnalogic() throws Exception
	  {
		// Each analog sample is stored in mySettings. The semicolon-joined byte strings built
		// below feed only the debug line.
		while (IncomingMessages.isAnalogicDataPresent())
		  {
			KLineEntities.AnalogData adata = IncomingMessages.getAnalogicData();
			mySettings.setAnalogData(adata);
			
			byte[] getvBatt = adata.getvBatt();
			byte[] getFuel_lev = adata.getFuel_lev();
			byte[] getWheels_speed = adata.getWheels_speed();
			
			String vBattText = "";
			for (int b : getvBatt)
			    vBattText += "" + b + "; ";
			
			String fuelLevelText = "";
			for (int b : getFuel_lev)
			    fuelLevelText += "" + b + "; ";
			
			String wheelsSpeedText = "";
			for (int b : getWheels_speed)
			    wheelsSpeedText += "" + b + "; ";
			debugPrint("AnalogicData getvBatt: " + vBattText + " getFuel_lev: " + fuelLevelText + " getWheels_speed: " + wheelsSpeedText + " getTimestamp: " + adata.getTimestamp());
		  }

	  }
	
	private void debugPrint(String msg)
	  {
		// debugLogActivated is a compile-time false constant, so these messages are suppressed,
		// while the direct System.out.println calls elsewhere always print.
		if(!debugLogActivated)
			return;
		System.out.println(msg);
	  }

  }
