/*
 * Turns decoded CAN signals and an analog battery sample into dashboard values that a Unity front
 * end reads from public fields, and builds a small custom CAN payload that it sends back through
 * the Bluetooth manager. zeroSetting starts location updates, connects to a paired device,
 * restores saved trip totals, loads lookup tables from raw resources and starts two timers.
 * setCanData and setAnalogData store the newest samples and re-derive the physical values. A 30 ms
 * timer low-pass filters those values, integrates trip distance, fuel and time, and computes
 * gear-change, power-reserve and slip or speed warnings, while a 100 ms timer builds the payload
 * and runs the high-beam activation logic. When battery voltage falls or data stop arriving, the
 * totals are saved to shared preferences and both timers stop.
 */
package it.ralletix.apriliaBlueDash;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import relab.bluedash.SDK.BluetoothManager;
import relab.bluedash.SDK.CANEntities;
import relab.bluedash.SDK.KLineEntities;

/**
 * setCanData and setAnalogData write the fields on their caller's thread, and the two timer
 * threads read them. Only messageSender_fnc and mapchange_actuator are synchronized, both on this
 * instance, so payload edits from the two timers do not interleave.
 */
public class settings{
	
	/**
	 * Name of the shared preferences file that holds the saved trip totals under the "datiUtente"
	 * keys.
	 */
	private static final String sharedPreferenceFileName = "UnityAndroidBlueDashSettingsPreferences";
	
	/**
	 * CAN database name handed to the reader in setBlueDashMessages.
	 */
	private static final String dbcName = "caponord.dbc";
	
	/**
	 * Must match the 30 ms filter timer period; the trip integration steps by it too.
	 */
	private static final float variableFiltering_timeInterval = 0.03f;
	/**
	 * Every coeff* value is the weight c of a first-order low-pass filter, filtered =
	 * filtered*(1-c) + raw*c, applied once per 30 ms tick. A larger c follows the raw signal
	 * faster: c = 0.4 covers about 92% of a step in five ticks (1 - 0.6^5).
	 */
	private static final double coeffAcc_lowFilter = 0.07;
	private static final double coeffAcc_Plat_lowFilter4 = 0.1;
	private static final double coeffSpeed_lowFilter = 0.4;
	private static final double coeffTorque_lowFilter  = 0.30;
	private static final double coeffThrust_lowFilter  = 0.3;
	private static final double coeffRpm_lowFilter = 0.4;
	private static final double coeffAPRC_lowFilter = 0.4;
	private static final double coeffRoll_lowFilter = 0.35;
	private static final double coeffVbody_lowFilter = 0.5;
	private static final double coeffTracslow_lowFilter = 0.2;
	private static final double coeffAcc_lat_lowFilter = 0.4;
	private static final double coeffWater_lowFilter = 0.05;
	private static final double coeffFuelcons_inst_lh_lowFilter = 0.1;
	private static final double coeffTcslip_lp_inst = 0.2;
	private static final double coeffVelant_lowFilter = 0.3;
	private static final double coeffVelpost_lowFilter = 0.3;
	private static final double coeffWarningspeed_lowFilter = 0.4;
	private static final double coeffVbatt_lowFilter = 0.3;
	private static final double weight_transfer_coefflowfilter = 0.1;
	private static final float fuel_level_timeInterval = 0.100f;
	private static final int VBATT_FILTER_1SEC_VAL = 40;
	
	/**
	 * The position of a name in this list is the slot of newSignalCan that setCanData fills for it
	 * and that updatePhysicalValues reads by fixed index.
	 */
	public ArrayList<String> keyList = new ArrayList<String>();	
	/**
	 * Payloads are handed to the Bluetooth manager only while this is true, and nothing in this
	 * class sets it to true.
	 */
	public boolean bluetoothAuthenticated = false;
	private CANEntities.canDbReader canDbPiaggio;
	private KLineEntities.AnalogData newSignalAnalog;
	/**
	 * Holds the latest sample for each keyList slot; updatePhysicalValues reads slots between 0
	 * and 32 and skips any slot that is still null.
	 */
	private CANEntities.CANData[] newSignalCan = new CANEntities.CANData[144];
	private DataLog datalog;
	private BluetoothManager btManager;

     //Variables to be exposed to Unity
	public double accuracy_gps,heading_gps,curvilinear_coord,lat_snapping,lon_snapping,speed_gps;
	public int bike_model,circuit_id;
	public double latitude_iphone,lon_device,lat_device,longitude_iphone,fuelConsumption_lh_total,fuelConsumption_lh_medio,consumo_canbus;
	public int exit_app;
	public double fuel_reserve,abs_on,vBatt_filter,aprc_status_filt,waterTemp_filter,potenza_filter,vbody_filt,gas_filt,acc_platform_filt4,
	roll_can_filter,acc_lat_filter,fuelConsumption_kml_filter,torque_filter,rpm_filter,
	speed_media,speed_max,distanza_iniziale,speed_iniziale,vel_post,vel_ant,
	tcslip_lp_filt,warning_ralletix,ideal_speed,change_gear_alpha,change_up_flg,change_down_flg,lap_tag,power_reserve;
	public int lapCompleted,ref_level_atc_ralletix,ref_lev_atc_can,irace_status,irace_active_can,sensore_folle,aprc_status,indice_marcia,
	switch_views,traclevel,awc_level,warning_slip_int,datalog_setting,atc_req,awc_req;
	public double deltaInitTimeTotal,laptime,rollio_max,distanzaTotale;
	

	
	private LocationManager myLocationManager = null;
	
	//Variables used internally to the plugin
	private double vBatt,speed,acc,acc_platform,water_temp,t_inj,weight_transfer,
	farfalla,torque,thrust,weight_transfer_filter,consumo_canbus_filt,fuelcons_inst_lh_filt,acc_lat,fuelcons_inst_lh,rpm,
	gas,roll_can,tracslow,hg,wheelbase,acc_filter,vbody,tcslip_lp ,slip_limit,warning_speed_int,rpm_change_up,rpm_change_down,
	warning_speed_int_filt,warning_slip,speed_filter,tracslow_filt,rearspeed_filter,frontspeed_filter,thrust_filter;
	private int session_number,start_ok,start_map,frame_counter,activation_count,counter_messages,atc_req_filtrato,counter_cambioatc,irace_was_active,switch_counter,
	traclevel_slip,irace_active,high_beam,map_up,map_down;
	private Boolean statoDataLog,vbatt_over_5;
	private Boolean inizializza = true;
	private float[][] matrix_slip;
	private float[] traclevel_break,rollangle_break,demand_array, giri_array;
	private double[] tau = new double[7];
	SharedPreferences userDefaults;
	private Timer msgSenderTimer,variable_filtering;
	/**
	 * Byte 0 carries the frame counter in bits 0 to 4 and the activation flag in bit 5 (0x20).
	 * Byte 1 holds the ATC/AWC request written by mapchange_actuator, and byte 2 is 1 while the
	 * system is active; nothing here writes bytes 3 to 7.
	 */
	private byte [] message_content = new byte[8];
	private byte [] message_content_prev = new byte[8];

	private long [] timeArray = new long[2];
	private double [] vbatt_filter_1sec = new double[VBATT_FILTER_1SEC_VAL];
	/**
	 * Milliseconds without any call to updatePhysicalValues after which vBattFilter_fnc triggers
	 * the save.
	 */
	private long thresholdOnLastPhysicalValues = 4500;
	/**
	 * -1 means updatePhysicalValues has not run yet or a save has been triggered. While it is -1
	 * the trip integration in variable_filtering_function is skipped, and a new sample re-arms it
	 * with the current time.
	 */
	private long lastUpdatePhysicalValues = -1;
	public String unityPersistentDataPath;
	
	/**
	 * Once the filter timer exists, the value copied on its last tick is returned. Before
	 * zeroSetting starts that timer, the location manager's last fix is read directly, and 0 is
	 * returned when there is none.
	 */
	public double GetLatitude(){
		if(this.variable_filtering != null){
			return this.latitude_iphone;
	    }else{
	    	Location temp_loc = this.myLocationManager.lastLocation;
	    	if(temp_loc != null){
	    		return temp_loc.getLatitude();
	    	}
	    	return 0;
	    }
	}

	/**
	 * Follows the same rule as GetLatitude, for the longitude.
	 */
	public double GetLongitude(){
		if(this.variable_filtering != null){
			return this.longitude_iphone;
	    }
		else{
	    	Location temp_loc = this.myLocationManager.lastLocation;
	    	if(temp_loc != null){
	    		return temp_loc.getLongitude();
	    	}
	    	return 0;
	    }
	}
	
	/**
	 * Must run before data arrive, because it builds keyList, without which setCanData finds no
	 * names, and it also restores totals and loads tables. Calling it again resets state and
	 * reconnects but does not create new timers.
	 */
	public void zeroSetting(){
		
		
		System.out.println("[UnityBlueDash settings Debug] zeroSetting");
		
		// The location manager is set up before the timers, so the filter timer has a fix source
		// from its first tick.
		this.myLocationManager = LocationManager.getInstance();
		this.myLocationManager.allocObj();
		this.myLocationManager.startStandardUpdate();
		System.out.println("[UnityBlueDash settings Debug] Location Manager initialized");
		
		
		
		this.btManager = BluetoothManager.getInstance();
		// Any previous link is dropped before a new connect is attempted.
		this.btManager.disconnect();
		System.out.println("[UnityBlueDash settings Debug] Bluetooth Manager initialized");
	
		// The handler is built on the main looper and keeps a back-reference to this object in
		// mySettings.
		BluetoothManagerEventHandler eventHandler = new BluetoothManagerEventHandler(Looper.getMainLooper());
		eventHandler.mySettings = this;
		System.out.println("[UnityBlueDash settings Debug] Event Handler initialized");
		
		final String []  pairedDevices = this.btManager.getPairedDevices();
		String address = "";
		for(int i=0; i < pairedDevices.length; i++){
			
			// Each entry is text for one paired device, and the last entry containing "PMP" wins.
			// Its address is cut from two characters before the first colon to the end: "X
			// AA:BB:CC:DD:EE:FF" gives index 4 - 2 = 2 and so "AA:BB:CC:DD:EE:FF".
			if(pairedDevices[i].contains("PMP")){
				
				int indexOfAddressStart = pairedDevices[i].indexOf(":")-2;
				
				address = pairedDevices[i].substring(indexOfAddressStart);
			}
			
		}		
		
		// With no matching device the address stays empty and no connect is attempted, but the
		// rest of the setup still runs.
		if(!address.equals("")){
			
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			BluetoothDevice device = adapter.getRemoteDevice(address);
			this.btManager.connect(device);
		}

		System.out.println("[UnityBlueDash settings Debug] Bluetooth Manager connection initialized");
		
		vbatt_over_5=false;
		for(int i=0;i<VBATT_FILTER_1SEC_VAL;i++){
			vbatt_filter_1sec[i]=0;
		}
		
		// Needs a running Unity activity, and the preferences must be open before
		// retrieveDataFromDefaults reads them.
		this.userDefaults = UnityPlayer.currentActivity.getApplicationContext().getSharedPreferences(sharedPreferenceFileName, Context.MODE_PRIVATE);
    	
		this.canDbPiaggio = new CANEntities.canDbReader();

		this.timeArray[0] = 0;
		this.timeArray[1] = 0;

		this.vBatt_filter = 0;
		this.lap_tag = -1;
		this.circuit_id = -1;
		this.aprc_status_filt = 0;
		this.exit_app = 0;
		this.vbody = 0;
		this.vbody_filt = 0;
		this.gas = 0;
		this.gas_filt = 0;
		this.acc_platform = 0;
		this.acc_platform_filt4 = 0;
		this.t_inj = 0;
		this.irace_active_can = 0;
		irace_active=0;
		warning_ralletix=0;
		// -1 keeps performance_evaluator in slip-warning mode until ideal_speed is set strictly
		// between 0 and 300.
		ideal_speed = -1;
		counter_messages = 0;
		ref_lev_atc_can = 0;
		ref_level_atc_ralletix = 0;
		this.awc_level = 0;
		this.traclevel = 0;
		traclevel_slip = 0;
		this.irace_status = 0;
		this.speed = 0;
		this.fuelcons_inst_lh = 0.10;
		this.vBatt = 0;
		this.rpm = 0;
		this.farfalla = 0;
		this.thrust = 0;
		this.torque = 0;
		this.power_reserve = 0.0;
		this.potenza_filter = 0.0;
		// A non-zero start keeps the later distance/fuel division finite: 0 / 1E-4 gives 0, while
		// 0 / 0 would give NaN.
		this.fuelConsumption_lh_medio = 1E-4;
		this.fuelConsumption_lh_total = 1E-4;
		this.distanzaTotale = 0.0;
		this.speed_filter = 0.0;
		this.rpm_filter = 0.0;
		this.speed_media = 0;
		this.speed_max = 0;
		this.distanza_iniziale = 0;
		this.speed_iniziale = 0;
		this.rearspeed_filter = 0;
		this.frontspeed_filter = 0;
		this.acc = 0;
		this.acc_filter = 0;
		this.acc_lat_filter= 0;
		this.acc_lat = 0;
		this.rollio_max = 0; 
		this.water_temp = 0; 
		this.consumo_canbus = 0;
		this.statoDataLog= false;
		this.switch_views = 0;
		this.curvilinear_coord = -1;
		this.indice_marcia=0;
		this.rpm_change_up=0;
		this.rpm_change_down=0;
		this.change_up_flg=0;
		this.change_down_flg=0;
		this.change_gear_alpha=0;
		this.session_number = 0;
		// Indexed by sensore_folle (0 to 6) in updatePhysicalValues; entry 0 is 0, so thrust is 0
		// in neutral.
		tau[0] = 0;
		tau[1] = 11.06;
		tau[2] = 8.77;
		tau[3] = 7.23;
		tau[4] = 6.28;
		tau[5] = 5.73;
		tau[6] = 5.35;
		// wheelbase and hg enter the weight transfer as thrust*hg/wheelbase.
		this.wheelbase = 1450;
		this.hg = 620;
		this.weight_transfer = 0;
		this.weight_transfer_filter = 0;
		this.warning_slip =0.0;
		this.warning_slip_int=0;
		this.warning_speed_int=0;
		this.warning_speed_int_filt = 0;
		this.lapCompleted = 0;
		
		
		// Order matters: preferences come first, then keyList in setBlueDashMessages, then the
		// tables. The table files are chosen by bike_model, which must be set before this call.
		retrieveDataFromDefaults();
		setBlueDashMessages();
		initializeMatrix();
		
		messageSender_fnc();//send the message to be sent to Can to inizialize
		
		// Stamping lastUpdatePhysicalValues here lets trip integration run from the first filter
		// tick before any signal arrives. On a first call every slot is still null, so only the
		// default-based values are recomputed.
		updatePhysicalValues();
		
		System.out.println("[UnityBlueDash settings Debug] zeroSetting done");
		
		// The timers and their tasks are created only on the first call, and inizializza is
		// cleared afterwards.
		if(this.inizializza==true){
			
			this.msgSenderTimer = new Timer();
			TimerTask msgSenderTask = new TimerTask() {
				@Override
				public void run() {
					messageSender_fnc();
				}
			};
			
			
			// message sending and system activation every 100 ms
			this.msgSenderTimer.scheduleAtFixedRate(msgSenderTask, 0, 100);
			System.out.println("[UnityBlueDash settings Debug]: inizializza timer fuel");
	    	
			this.variable_filtering = new Timer();
			TimerTask filteringTask = new TimerTask() {
				@Override
				public void run() {
					variable_filtering_function();
				}
			};
			
			
			// signal filtering every 30 ms
			this.variable_filtering.scheduleAtFixedRate(filteringTask, 0, 30);
			System.out.println("[UnityBlueDash settings Debug]: inizializza timer filtri");
	    	
			this.inizializza = false;
		}
		
	}
	
	/**
	 * Loads the lookup tables from raw resources. demand_array comes from max_torque or
	 * max_torque_tuono according to bike_model, and giri_array holds its rpm breakpoints for the
	 * power reserve. matrix_slip, traclevel_break and rollangle_break are used by
	 * performance_evaluator. Each vector file is one run of ';'-separated floats.
	 */
	private void initializeMatrix(){
		this.tau[0] = 0;
		this.tau[1] = 11.06;
		this.tau[2] = 8.77;
		this.tau[3] = 7.23;
		this.tau[4] = 6.28;
		this.tau[5] = 5.73;
		this.tau[6] = 5.35;

		InputStream inputStream;

		Context ctx=UnityPlayer.currentActivity.getApplicationContext();
		Resources res=ctx.getResources();
		String packageName=ctx.getPackageName();
		if(bike_model==BikeModel.RSV42015){
			inputStream = res.openRawResource(res.getIdentifier("max_torque", "raw", packageName));
			System.out.println("[UnityBlueDash settings Debug]: reading max_torque");
			this.tau[0] = 0;
			this.tau[1] = 11.06;
			this.tau[2] = 8.77;
			this.tau[3] = 7.23;
			this.tau[4] = 6.28;
			this.tau[5] = 5.73;
			this.tau[6] = 5.35;	
		}else{
			inputStream = res.openRawResource(res.getIdentifier("max_torque_tuono", "raw", packageName));
			System.out.println("[UnityBlueDash settings Debug]: reading max_torque_tuono");
			this.tau[0] = 0;
			this.tau[1] = 12.085;
			this.tau[2] = 9.6;
			this.tau[3] = 7.9;
			this.tau[4] = 6.76;
			this.tau[5] = 6.08;
			this.tau[6] = 5.68;
		}
		
		// A failing read or parse is caught and printed. Because the array is allocated before
		// parsing, it keeps the entries parsed so far with zeros after them, and the remaining
		// tables are still loaded.
		try{
			ByteBuffer fileContent = null;
	        fileContent = FileManager.readAllBytes(inputStream, inputStream.available());
	        
	        inputStream.close();
			String textFile= new String(fileContent.array(), Charset.forName("UTF-8"));
			inputStream=null;
			String[] tokens = textFile.split(";");
			this.demand_array = new float[tokens.length];
			for(int i=0; i < tokens.length; i++){
				this.demand_array[i] = Float.parseFloat(tokens[i]);
				System.out.println("[UnityBlueDash settings Debug]: demand_array["+i+"] = "+this.demand_array[i]);
			}

		
		} catch (Exception e) {
			e.printStackTrace();
		}
	

		
		
		// gestione vettore giri (valori concatenati con ;)

		try{
			inputStream = res.openRawResource(res.getIdentifier("vettore_giri_caponord", "raw", packageName));
			System.out.println("[UnityBlueDash settings Debug]: reding vettore_giri_caponord");
			
			ByteBuffer fileContent = null;
	        fileContent = FileManager.readAllBytes(inputStream, inputStream.available());
	        
	        inputStream.close();
			String textFile= new String(fileContent.array(), Charset.forName("UTF-8"));
			inputStream=null;
			String[] tokens = textFile.split(";");
			// giri_array must ascend and pair one-to-one with demand_array, because
			// vectorComputation clamps to its first and last entries and indexes both arrays by
			// the same position.
			this.giri_array = new float[tokens.length];
			for(int i=0; i < tokens.length; i++){
				this.giri_array[i] = Float.parseFloat(tokens[i]);
				System.out.println("[UnityBlueDash settings Debug]: giri_array["+i+"] = "+this.giri_array[i]);
			}
			this.tau[0] = 0;
			this.tau[1] = 11.06;
			this.tau[2] = 8.77;
			this.tau[3] = 7.23;
			this.tau[4] = 6.28;
			this.tau[5] = 5.73;
			this.tau[6] = 5.35;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.tau[0] = 0;
		this.tau[1] = 11.06;
		this.tau[2] = 8.77;
		this.tau[3] = 7.23;
		this.tau[4] = 6.28;
		this.tau[5] = 5.73;
		this.tau[6] = 5.35;
		
		try{
			inputStream = res.openRawResource(res.getIdentifier("slip", "raw", packageName));
			System.out.println("[UnityBlueDash settings Debug]: reding slip");
			
			ByteBuffer fileContent = null;
	        fileContent = FileManager.readAllBytes(inputStream, inputStream.available());
	        
	        inputStream.close();
			String textFile= new String(fileContent.array(), Charset.forName("UTF-8"));
			inputStream=null;
			// Rows end at '\r' and columns are ';'-separated, and each row gets its own length, so
			// rows may differ. Float.parseFloat ignores surrounding whitespace, so a '\n' left at
			// the start of a row by "\r\n" endings still parses. Row i pairs with
			// rollangle_break[i] and column j with traclevel_break[j] in matrixComputation.
			String[] tokens = textFile.split("\r");
			if(tokens.length>0){
				this.matrix_slip = new float[tokens.length][tokens[0].split(";").length];
				for(int i=0; i < tokens.length; i++){
						this.matrix_slip[i] = new float[tokens[i].split(";").length];
						for(int j=0; j < tokens[i].split(";").length; j++){
							this.matrix_slip[i][j] = Float.parseFloat(tokens[i].split(";")[j]);
							System.out.println("[UnityBlueDash settings Debug]: matrix_slip["+i+"]["+j+"] = "+this.matrix_slip[i][j]);
						}
						System.out.println("\n");
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
				inputStream = res.openRawResource(res.getIdentifier("trac_break", "raw", packageName));
				System.out.println("[UnityBlueDash settings Debug]: reding trac_break");
				
				ByteBuffer fileContent = null;
		        fileContent = FileManager.readAllBytes(inputStream, inputStream.available());
		        
		        inputStream.close();
				String textFile= new String(fileContent.array(), Charset.forName("UTF-8"));
				inputStream=null;
				String[] tokens = textFile.split(";");
					
				// traclevel_break holds the breakpoints matched against traclevel_slip (4 to 8)
				// and must ascend.
				this.traclevel_break = new float[tokens.length];
				for(int i=0; i < tokens.length; i++){
					this.traclevel_break[i] = Float.parseFloat(tokens[i]);
					System.out.println("[UnityBlueDash settings Debug]: traclevel_break["+i+"] = "+this.traclevel_break[i]);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// gestione vettore roll_break
		try {
				inputStream = res.openRawResource(res.getIdentifier("roll_break", "raw", packageName));
				System.out.println("[UnityBlueDash settings Debug]: reding roll_break");
				
				ByteBuffer fileContent = null;
				fileContent = FileManager.readAllBytes(inputStream, inputStream.available());
					
				inputStream.close();
				String textFile= new String(fileContent.array(), Charset.forName("UTF-8"));
				inputStream=null;
				String[] tokens = textFile.split(";");
					
				// rollangle_break holds the breakpoints matched against the absolute roll angle
				// and must ascend.
				this.rollangle_break = new float[tokens.length];
				for(int i=0; i < tokens.length; i++){
					this.rollangle_break[i] = Float.parseFloat(tokens[i]);
					System.out.println("[UnityBlueDash settings Debug]: rollangle_break["+i+"] = "+this.rollangle_break[i]);
				}
		
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Restores seven totals in the order saveDataInDefaults writes them: distance, max speed,
	 * average speed, fuel total, elapsed hours, max roll and session number. With nothing stored,
	 * the trip starts from zero.
	 */
	private void retrieveDataFromDefaults(){
		//Retrieve the saved user data from the shared preferences

		String[] savedValues = GetArrayFromPreferences("datiUtente");
		if(savedValues.length==0 || savedValues==null){
			this.distanza_iniziale = 0;
			this.distanzaTotale=0;
			this.speed_max= 0;
			this.speed_media = 0;
			this.fuelConsumption_lh_medio = 1e-4;
			this.speed_iniziale = 0;
			this.fuelConsumption_lh_total = 1e-4;
			this.deltaInitTimeTotal = 0;
			this.rollio_max = 0;
			this.session_number = 0;
		}
		else{
			// distanza_iniziale and speed_iniziale keep the restored starting values, while
			// distanzaTotale and speed_media change from them on each tick.
			this.distanza_iniziale= Double.parseDouble(savedValues[0]);
			this.distanzaTotale=this.distanza_iniziale;
			this.speed_max= Double.parseDouble(savedValues[1]);
			this.speed_media = Double.parseDouble(savedValues[2]);
			this.speed_iniziale = this.speed_media;
			this.fuelConsumption_lh_total = Double.parseDouble(savedValues[3]);
			this.deltaInitTimeTotal = Double.parseDouble(savedValues[4]);
			this.rollio_max = Double.parseDouble(savedValues[5]);
			this.session_number = Integer.parseInt(savedValues[6]);
		}
		

		// Recomputes the distance-per-fuel average from the restored totals; with nothing stored
		// this is 0 / 1e-4 = 0.
		this.fuelConsumption_lh_medio=this.distanzaTotale/this.fuelConsumption_lh_total;
		 
	}

	
	/**
	 * Arrays are stored as an int "<key>_length" plus one string per element under "<key>_<i>".
	 * Without a length entry the result is empty, and a missing element reads as "".
	 */
	private String[] GetArrayFromPreferences(String preferencesString){
		
		
		int count = userDefaults.getInt(preferencesString + "_length", 0);
		String []  tempValue = new String[count];
		for(int i=0; i < tempValue.length; i++){
			tempValue[i] = userDefaults.getString(preferencesString + "_" + i, "");
		}
		
		return tempValue;
	}
	
	
	private void setBlueDashMessages(){
		
		int i =0, j=0;
		
		
		HashMap<String,Object> temp1;
		
		i=0;
		ArrayList<Object> temp = new ArrayList<Object>();
		temp1 = new HashMap<String,Object>();
		String  []  messageNamesList = this.canDbPiaggio.getDbcSignalsName(dbcName);
		for(i=0; i < messageNamesList.length; i++){
			if(temp1.get("ID") != null) temp.add(temp1.get("ID"));
		}
		
		int []  canIDList = new int[18];
		if(temp.size() < 100){
			int counter=0;
			int temp_id_old = 0;
			for(j=0; j<temp.size(); j++){
				int temp_id = Integer.parseInt((String) temp.get(j));
				if(temp_id != temp_id_old){
					temp_id_old = temp_id;
					canIDList[counter]=temp_id_old;
					counter++;
				}
			}
		}
		
		// Builds keyList, which setCanData needs before any signal can be stored.
		this.populateSignalCanKRli();
	}
	
	private void populateSignalCanKRli(){
		this.orderSignals();
	}
	
	/**
	 * The order below is a contract with updatePhysicalValues, which reads slots by number, for
	 * example 13 rear_speed, 16 engine_speed, 20 roll_can and 22 vbody. Inserting or moving a name
	 * shifts those slots; the 33 names fill slots 0 to 32 of the 144.
	 */
	private void orderSignals(){
		
		this.keyList = new ArrayList<String>();
		
		this.keyList.add("user_torque");
		this.keyList.add("high_lamp");
		this.keyList.add("oil_alarm");
		this.keyList.add("fuel_reserve");
		this.keyList.add("ABS_ON");
		this.keyList.add("ATC_TUNE");
		this.keyList.add("fuel_bar");
		this.keyList.add("odometer");
		this.keyList.add("WHTUNED");
		this.keyList.add("APRC_STATO");
		this.keyList.add("TRACLEVEL");
		this.keyList.add("battery_voltage");
		this.keyList.add("water_temp");
		this.keyList.add("rear_speed");
		this.keyList.add("front_speed");
		this.keyList.add("consumometro");
		this.keyList.add("engine_speed");
		this.keyList.add("vehicle_speed");
		this.keyList.add("sensore_folle");
		this.keyList.add("gas");
		this.keyList.add("roll_can");
		this.keyList.add("tracslow");
		this.keyList.add("vbody");
		this.keyList.add("kradius");
		this.keyList.add("tinj_can");
		this.keyList.add("ref_level");
		this.keyList.add("system_stat");
		this.keyList.add("tcslip_lp");
		this.keyList.add("AWCLEVEL");
		this.keyList.add("accx_platform");
		this.keyList.add("consumo_can");
		this.keyList.add("mapup");
		this.keyList.add("mapdown");
		
		
		
		
	}
	
	/**
	 * Runs every 100 ms on the send timer and once from zeroSetting. It is synchronized with
	 * mapchange_actuator, so the two never edit message_content at the same time. message_sender
	 * runs first, so system_activation starts from a byte 0 that already holds the new frame
	 * counter.
	 */
	private synchronized void messageSender_fnc(){
		this.message_sender();
		this.system_activation();
	}

	

   /**
    * Counts ticks and sends at most once per four. Ticks at counter 1, 2 and 3 only increment it.
    * At 4 it advances the 5-bit frame counter (31 wraps to 0) and, if authenticated, sends and
    * resets the counter to 0 before the increment to 1. Unauthenticated, the counter keeps
    * climbing, so the frame counter advances every tick without a send.
    */
   private void message_sender(){
	   boolean send_message =false;
		 if(this.counter_messages>= 4){	//manda il messaggio alla velocita` fissata
			this.frame_counter = (this.frame_counter + 1) % 32;
			send_message = true;
			// keep the activation bit, replace the frame counter
			message_content[0] = (byte)((this.message_content[0] & 0x20) | this.frame_counter);
			//ralletix_active
			if(this.irace_active==0){
				message_content[1] = 0;
			}
			
		 }
		 
		 if( send_message && (this.counter_messages >= 4)   && this.bluetoothAuthenticated){
				this.btManager.setCustomPayloadForCanMsg(this.message_content);
				this.counter_messages = 0;
			}
		    this.counter_messages++;   

   }
   
	/**
	 * While irace_status is 1, the high-beam signal works as a toggle. Holding it for more than
	 * five ticks (about 0.6 s) arms start_map. Releasing it before activation_count reaches 50
	 * switches the system on or off through bit 0x20 of byte 0 and through byte 2. A release at 50
	 * or more only disarms, and a release at 5 or fewer resets the count.
	 */
	private void system_activation(){
		// The byte is captured once, so every branch below builds on the byte as it stood on
		// entry, including the frame counter just written by message_sender.
		byte temporary_message_content = this.message_content[0];
		
		if(this.irace_status==1){
			if(this.high_beam == 1){
				this.activation_count = this.activation_count + 1;
				// The cap at 1000 keeps the counter bounded however long the switch is held.
				this.activation_count = Math.min(this.activation_count , 1000);
				if((this.activation_count > 5) && (this.start_map==0)){
					this.start_map = 1;
				}	
			}
			if(this.start_map==1){
				if( this.high_beam == 0 && this.activation_count < 50 ){
					if(this.start_ok == 1){	//system on
						this.start_ok=0;
						this.start_map=0;
						this.activation_count=0;
						this.irace_active=0;
						this.message_content[0] = (byte) (temporary_message_content & 0xDF);
						this.message_content[1]=0;
						this.message_content[2]=0;
						this.irace_was_active=0;
					}//first if this.start_ok ==1
					else{
						this.start_ok = 1; // when this.start_ok==1, system is activated
						this.activation_count = 0;
						this.start_map = 0;
						this.message_content[0] = (byte) (temporary_message_content | 0x20);
						this.irace_active =1;
						this.message_content[2]=1;	
						this.irace_was_active=1;
					}//else first if this.start_ok ==1
							
							
				}//second if (this.high_beam ==	0 && this.activation_count < 50)
				else{
			            if( this.high_beam == 0 && this.activation_count >= 50) {
			            	this.start_map = 0;
			    			this.activation_count = 0;
			            }
				}
			}//first if this.start_map==1
			else{
				if(this.high_beam == 0 && this.activation_count <= 5){
					this.activation_count=0;						
				}
			}
			
			// irace_was_active latches activation. While it is 1, each tick with irace_status 1
			// re-asserts the active bit and byte 2, so activation returns after a spell with
			// irace_status 0. Only the off toggle clears it.
			if(this.irace_was_active==1){
				this.start_ok = 1;
    			this.irace_active = 1;
    			this.message_content[0] = (byte) (temporary_message_content | 0x20);
    			this.message_content[2]=1;
			}
				
		}else{
			// Outside status 1, the active bit, bytes 1 and 2 and irace_active are cleared on each
			// tick, and the ATC reference follows the dashboard traction level.
			this.start_ok = 0;
			this.message_content[0] = (byte) (temporary_message_content & 0xDF);
			this.message_content[1]=0;
			this.message_content[2]=0;
			irace_active=0;
			ref_level_atc_ralletix = this.traclevel;
		}//else first if this.irace_status==1
     
	        // A CAN-reported activation takes precedence: it forces irace_active to 1 and takes
	        // the ATC reference from the CAN value, whatever the high-beam logic decided.
	        if (this.irace_active_can == 1){ //from CAN	
				  ref_level_atc_ralletix = ref_lev_atc_can;
				  irace_active=1;					  
			  }else{ 
				  ref_level_atc_ralletix = this.traclevel;
			  }
	        
	        //Change views
			if(this.map_up ==1 && this.map_down == 1){
				switch_counter=1;
			}
			if(this.switch_counter==1 && (this.map_up == 0 || this.map_down == 0)){
				if(this.switch_views==0)
					this.switch_views=1;
				else
					this.switch_views=0;	
				this.switch_counter=0;
			}
 
	}
	/**
	 * Nothing in this class sets lapCompleted. It is cleared on the first filter tick after it
	 * rises and passed to the data log only while logging runs; otherwise it is dropped.
	 */
	void CheckLapCompleted()
	{
		if(lapCompleted>0){
			lapCompleted=0;
			if (datalog != null) 
				datalog.SetLogLapCompleted(1);
		}	
	}
	
	/**
	 * Runs every 30 ms on its own timer thread and reads the latest raw fields. Its helpers run
	 * last and in this order, so acc_lat and warning_speed_int, which performance_evaluator
	 * writes, are only filtered on the next tick.
	 */
	private void variable_filtering_function(){
		Location temp_loc = this.myLocationManager.lastLocation;
		if(temp_loc!=null){
			this.latitude_iphone = temp_loc.getLatitude();
			this.longitude_iphone = temp_loc.getLongitude();
			this.speed_gps = temp_loc.getSpeed();
			this.accuracy_gps = temp_loc.getAccuracy();
			this.heading_gps = temp_loc.getBearing();
		}
		this.speed_filter = this.speed_filter*(1-coeffSpeed_lowFilter) + this.speed*coeffSpeed_lowFilter*1.06;
		this.acc_platform_filt4 = this.acc_platform_filt4*(1-coeffAcc_Plat_lowFilter4) + this.acc_platform*coeffAcc_Plat_lowFilter4;
		// Logging starts when rpm_filter is at least 1500, vbody_filt exceeds 2 and
		// datalog_setting is 1. Each start increments session_number, which is saved with the
		// totals.
		if(datalog==null && this.rpm_filter >=1500 && this.vbody_filt>2 && !this.statoDataLog && this.datalog_setting==1){
			datalog = new DataLog();
			datalog.bdSettings = this;
			this.statoDataLog=true;	
			this.session_number++;
			datalog.StartDataLog();
		}
		// Setting datalog_setting to 0 stops and drops the log on the next tick; a later 1 can
		// start a new session.
		if(datalog!=null && this.datalog_setting ==0){
			this.statoDataLog=false;
    		datalog.StopDataLog();	
    		datalog=null;
		}
		
		CheckLapCompleted();
		this.waterTemp_filter = this.waterTemp_filter*(1-coeffWater_lowFilter) + this.water_temp*coeffWater_lowFilter;
		this.rpm_filter = this.rpm_filter*(1-coeffRpm_lowFilter) + this.rpm*coeffRpm_lowFilter; // for gear computation
		this.gas_filt = this.gas_filt*(1-coeffRpm_lowFilter) + this.gas*coeffRpm_lowFilter; //for bar graph
		this.roll_can_filter = this.roll_can_filter*(1-coeffRoll_lowFilter) + this.roll_can*coeffRoll_lowFilter;
		// The 1.02 factor applies to the stored filter state, so it compounds. A steady roll r
		// settles where f = 1.02*(0.65f + 0.35r), about 1.059r, so 30 degrees reads near 31.8
		// before the ±61.5 clamp.
		this.roll_can_filter=this.roll_can_filter*1.02; //q errore +2*
		if(this.roll_can_filter>=61.5){
			this.roll_can_filter=61.5;
		}
		if(this.roll_can_filter<=-61.5){
			this.roll_can_filter=-61.5;
		}
		// rollio_max keeps the signed value with the largest magnitude, so -40 replaces +35.
		if(Math.abs(this.roll_can_filter) > Math.abs(this.rollio_max))
			this.rollio_max = this.roll_can_filter;
		
		this.tracslow_filt = this.tracslow_filt*(1-coeffTracslow_lowFilter) + this.tracslow*coeffTracslow_lowFilter;
		this.vbody_filt = this.vbody_filt*(1-coeffVbody_lowFilter) + this.vbody*coeffVbody_lowFilter;
		this.aprc_status_filt = this.aprc_status_filt*(1-coeffAPRC_lowFilter) + this.aprc_status*coeffAPRC_lowFilter; // filtro su segnali di APRC (segnali only on CAN)
		this.warning_speed_int_filt = this.warning_speed_int_filt*(1-coeffWarningspeed_lowFilter) + this.warning_speed_int*coeffWarningspeed_lowFilter;
		
		this.fuelcons_inst_lh_filt = this.fuelcons_inst_lh_filt*(1-coeffFuelcons_inst_lh_lowFilter) + this.fuelcons_inst_lh*coeffFuelcons_inst_lh_lowFilter;
		this.consumo_canbus_filt = this.consumo_canbus_filt*(1-coeffFuelcons_inst_lh_lowFilter) + this.consumo_canbus*coeffFuelcons_inst_lh_lowFilter;
		this.tcslip_lp_filt = this.tcslip_lp_filt*(1-coeffTcslip_lp_inst) + this.tcslip_lp*coeffTcslip_lp_inst; // (segnali only on CAN)
		
		this.acc_filter = this.acc_filter*(1-coeffAcc_lowFilter) + this.acc*coeffAcc_lowFilter;
		this.acc_lat_filter = this.acc_lat_filter*(1-coeffAcc_lat_lowFilter) + this.acc_lat*coeffAcc_lat_lowFilter;
		
		this.rearspeed_filter = this.rearspeed_filter *(1-coeffVelpost_lowFilter) + this.vel_post*coeffVelpost_lowFilter; // (segnali only on CAN)
		this.frontspeed_filter = this.frontspeed_filter *(1-coeffVelant_lowFilter) + this.vel_ant*coeffVelant_lowFilter; //(segnali only on CAN)
		// Divides filtered vbody by filtered consumption, with the divisor held at 0.1 or more so
		// zero or negative consumption cannot make it explode. The result is then capped at 40 and
		// forced to 0 below 500 rpm.
		this.fuelConsumption_kml_filter = this.vbody_filt/Math.max(0.1,this.fuelcons_inst_lh_filt);
		
		
		this.torque_filter= this.torque_filter*(1-this.coeffTorque_lowFilter) + this.torque*this.coeffTorque_lowFilter;
		this.potenza_filter = this.torque_filter*this.rpm_filter/60*6.28/1000; 
		this.thrust_filter = this.thrust_filter*(1-this.coeffThrust_lowFilter) + this.thrust*this.coeffThrust_lowFilter;	
		
		// The clamps act on the stored state, so the next tick filters from the clamped value.
		if(acc_filter>1.25){
			acc_filter=1.25;
		}	
		if(acc_filter<-1.25){
			acc_filter=-1.25;
		}	
		if(acc_lat_filter>1.25){
			acc_lat_filter=1.25;
		}
		if(acc_lat_filter<-1.25){
					acc_lat_filter=-1.25;
		}
		
		
		if(fuelConsumption_kml_filter>=40){
			fuelConsumption_kml_filter=40.0;
		}
		if(fuelConsumption_kml_filter<=0.0 || rpm_filter<500){
			fuelConsumption_kml_filter=  0.0;
		}
		
		if(consumo_canbus_filt>=40){
			consumo_canbus_filt=40.0;
		}
		
		// Integration runs only while lastUpdatePhysicalValues is not -1, that is, between the
		// first stamp (zeroSetting or a sample) and a save trigger.
		if(lastUpdatePhysicalValues>-1){
			
			// Each tick adds 0.03 s of consumption: l/h / 3600 * 0.03.
			this.fuelConsumption_lh_total+=this.fuelcons_inst_lh/3600*variableFiltering_timeInterval;
			//km
			this.distanzaTotale+=this.vbody/3.6*variableFiltering_timeInterval/1000;
			
			// The distance step treats vbody as km/h: at 108 it adds 30 m/s × 0.03 s = 0.9 m, or
			// 0.0009 km, per tick. The average divides that distance by the fuel total. A result
			// of 40 or more, or Double.MAX_VALUE, becomes 40; a negative or NaN result (x != x
			// holds only for NaN) becomes 0.
			if(this.fuelConsumption_lh_total>0)
				this.fuelConsumption_lh_medio = (this.distanzaTotale/this.fuelConsumption_lh_total);
			else
				this.fuelConsumption_lh_medio=0.0;
			
			if( (this.fuelConsumption_lh_medio >= 40)||(this.fuelConsumption_lh_medio ==Double.MAX_VALUE))
				this.fuelConsumption_lh_medio=40;
			else
				if( (this.fuelConsumption_lh_medio < 0)||(this.fuelConsumption_lh_medio !=this.fuelConsumption_lh_medio))
					this.fuelConsumption_lh_medio=0;
			
			// hours elapsed in one filtering step
			this.deltaInitTimeTotal += variableFiltering_timeInterval/3600;
			
			// deltaInitTimeTotal counts hours at 0.03/3600 per tick, so speed_media is kilometres
			// over hours. Ticks at standstill count too, so stops lower it.
			if(this.deltaInitTimeTotal>0)
				this.speed_media = this.distanzaTotale/this.deltaInitTimeTotal;
			else
				this.speed_media=0.0;
	
		}
		
			
		//altri calcoli della variable_filtering_function
		this.adaptive_revlimiter();
		// vBattFilter_fnc may schedule the save, after which lastUpdatePhysicalValues is -1 and
		// integration pauses.
		this.vBattFilter_fnc();
		this.Power_reserve_computation();
		// all the ATC stuff
		this.mapchange_actuator();
		// all the performance evaluator
		this.performance_evaluator();
		
		     
	}
	
	/**
	 * Derives the shift thresholds from filtered water temperature and throttle, a blend value for
	 * the shift indicator, and the displayed gear. For RSV42015 the up threshold rises linearly
	 * from 6000 at a water temperature of 30 or less to 13500 at 70 or more, so 50 gives
	 * 20*7500/40 + 6000 = 9750. The other branch ranges from 5500 to 12250.
	 */
	private void adaptive_revlimiter(){
		if(bike_model == BikeModel.RSV42015){
			this.rpm_change_up = ((Math.min(Math.max(30,this.waterTemp_filter),70)-30)*7500/40 + 6000); //shift-up threshold rises with water temperature
			// gas_over_half is 0 for gas_filt of 50 or less and 1 at 100, so the down threshold
			// stays at 2500 unless throttle is high. With up at 9750, gas 100 gives max(2500,
			// 2750) = 2750, and gas 75 gives 2500.
			double gas_over_half = ((Math.max(0,(this.gas_filt-50))/50));
			this.rpm_change_down = (Math.max(2500,((this.rpm_change_up-7000)*gas_over_half)));
		}else{
			this.rpm_change_up = ((Math.min(Math.max(30,this.waterTemp_filter),70)-30)*6750/40 + 5500); //shift-up threshold rises with water temperature
			double gas_over_half = ((Math.max(0,(this.gas_filt-50))/50));
			this.rpm_change_down = (Math.max(2500,((this.rpm_change_up-6750)*gas_over_half)));
		}
		
		// The first term ramps from 0 to 1 across the 2500 rpm below rpm_change_up, and the second
		// from 0 to -1 across the 1500 rpm below rpm_change_down. With up 9750, down 2500 and rpm
		// 8500, the result is (8500-7250)/2500 = 0.5 plus 0.
		this.change_gear_alpha = Math.max(0,Math.min(1,(-this.rpm_change_up + this.rpm_filter + 2500) / 2500)) + Math.min(0,Math.max(-1,(-this.rpm_change_down + this.rpm_filter) / 1500));
		if(this.sensore_folle==0){
			this.change_gear_alpha = 0;
		}
		
		// Hysteresis stops a reading near a threshold from flickering. The up flag sets at
		// rpm_change_up and clears 500 below it; the down flag sets at rpm_change_down and clears
		// 300 above it.
		if(this.change_up_flg == 0 && this.rpm_filter >= this.rpm_change_up){
			this.change_up_flg = 1;
		}
		
		if(this.change_up_flg == 1 && this.rpm_filter < (this.rpm_change_up-500)){
			this.change_up_flg = 0;
		}
		
		if(this.change_down_flg == 0 && this.rpm_filter <= this.rpm_change_down){
			this.change_down_flg = 1;
		}
		
		if(this.change_down_flg == 1 && this.rpm_filter > (this.rpm_change_down+300)){
			this.change_down_flg = 0;
		}
		
		// There is no up hint in gear 6, no down hint in gear 1, and neither in neutral.
		if(this.sensore_folle==6 ){
			this.change_up_flg = 0;
		}
		if(this.sensore_folle==1){
			this.change_down_flg = 0;
		}
		
		//sensor 0 corresponds to neutral, so the lamp shall always be off
		if(this.sensore_folle==0 ){
			this.change_up_flg = 0;
			this.change_down_flg = 0;
		}
		
		
		// The displayed gear is the sensed gear shifted by the active hint and clamped to 1..6:
		// gear 3 with the up flag shows 4, and neutral (0) shows 1.
		this.indice_marcia = (int)(this.sensore_folle + this.change_up_flg - this.change_down_flg);
		if(this.indice_marcia>=6){
			this.indice_marcia= 6;
		}
		
		if(this.indice_marcia<=1){
			this.indice_marcia=1;
		}
		if(this.sensore_folle==1){
			this.change_down_flg = 0;
		}
		
		if(this.sensore_folle==6){
			this.change_up_flg = 0;
		}
	}
	
	/**
	 * Filters battery voltage with c = 0.3 and decides when the session ends. vbatt_over_5 latches
	 * once the filtered value exceeds 5.
	 */
	private void vBattFilter_fnc(){
		
		
		this.vBatt_filter = this.vBatt_filter*(1-coeffVbatt_lowFilter) + this.vBatt*coeffVbatt_lowFilter;
		
		if(this.vBatt_filter>5){
			this.vbatt_over_5 = true;
		}
		
		int accensione=0;
		
		//if no physical values arrived for longer than the threshold, data are saved automatically
		if(this.lastUpdatePhysicalValues > 0 && System.currentTimeMillis() - this.lastUpdatePhysicalValues > this.thresholdOnLastPhysicalValues){
			accensione=1;
		}
		
		// Only after the filtered voltage has once exceeded 5 does a drop below 4 or the timeout
		// trigger the save, delayed 1 s, once until it exceeds 5 again. Setting -1 first stops both
		// the timeout check and trip integration.
		if(this.vbatt_over_5 && (this.vBatt_filter<4 || accensione==1)){
			this.lastUpdatePhysicalValues = -1;
			this.vbatt_over_5 = false;
			
			Timer timer = new Timer();
			// The save runs on a new Timer's thread one second later, and the other timers keep
			// running until it cancels them.
			timer.schedule(new TimerTask() {
			    @Override
			    public void run(){
			    	saveDataInDefaults();
			    }
			}, 1000);
		}

	}
	
	
	/**
	 * Public, so it can also be called directly. It disconnects Bluetooth, writes the seven totals
	 * in the order retrieveDataFromDefaults expects, then stops both timers and sets exit_app. A
	 * failing write is caught and printed, and shutdown continues.
	 */
	public void saveDataInDefaults() {

		this.btManager.disconnect();
		
		ArrayList<Object> valuesToSave =new ArrayList<Object>();
		valuesToSave.add(this.distanzaTotale); 
		valuesToSave.add(this.speed_max); 
		valuesToSave.add(this.speed_media); 
		valuesToSave.add(this.fuelConsumption_lh_total);
		valuesToSave.add(this.deltaInitTimeTotal);
		valuesToSave.add(this.rollio_max);
		// session_number is boxed as an Integer, so its string has no decimal point and parses
		// back with Integer.parseInt. Stored as a double, the restore would fail.
		valuesToSave.add(this.session_number);
		try {
			PutArrayInPreferences("datiUtente",valuesToSave.toArray());	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Both timers stop, or a closed session's filter times out and drops the next session's
		// link; exit_app tells the Unity side to close.
		this.msgSenderTimer.cancel();
		this.msgSenderTimer.purge();
		this.variable_filtering.cancel();
		this.exit_app=1;
	}
	
	/**
	 * Writes the length, then each element's toString under its index, committing after every put.
	 * commit writes synchronously on the calling thread, which here is the save timer's.
	 */
	private void PutArrayInPreferences(String preferenceString, Object []  arrayToSave){
		
		SharedPreferences.Editor myEditor = this.userDefaults.edit();
		
		myEditor.putInt(preferenceString + "_length", arrayToSave.length);
		myEditor.commit();

		for(int i=0; i < arrayToSave.length; i++)
		{
			myEditor.putString(preferenceString + "_" + i, arrayToSave[i].toString());
			myEditor.commit();
		}
	}

	/**
	 * The table value at rpm_filter goes through the same conversion as potenza_filter (value ×
	 * rpm / 60 × 6.28 / 1000), and the current power is subtracted. A table value of 100 at 9000
	 * rpm gives 94.2, and with torque_filter at 60 the reserve is 94.2 - 56.52 = 37.68.
	 */
	private void Power_reserve_computation(){
		power_reserve = this.vectorComputation(this.rpm_filter, this.demand_array, this.giri_array)*this.rpm_filter/60*6.28/1000-this.potenza_filter ;
	
	}
	/**
	 * Clamps the input to the first and last breakpoints and finds the nearest breakpoint, with
	 * the later one winning ties. It widens that to the bracketing pair and interpolates linearly,
	 * never returning below 0, and the breakpoints must ascend. With breakpoints 1000, 2000, 3000,
	 * values 50, 80, 90 and input 2400, the pair is 2000 and 3000 with slope 0.01, giving 80 +
	 * 0.01*400 = 84.
	 */
	private double vectorComputation(double inputV, float [] vector_matrix, float [] vector_interval){
		/* linear interpolation of vector_matrix over the breakpoints in vector_interval */
        float []  app_vector = new float[2];
        float []  app_interval;
        float distance_dx=0;
        float distance_sx=0;
        float punto_y=0;
        float coefficiente_angolare=0;
        double result = 0;
        int idxMatrix_sx = 0, idxMatrix_dx= 0;
        float min_dist =9999.0f;
       
        int length;
        
        // With no breakpoints the indices stay 0 and the result is vector_matrix[0], or 0 when
        // that array is null or empty.
        if(vector_interval != null){
        	length = vector_interval.length;
        }else{
        	length = 0;
        }
        
        app_interval = new float [length];
		for( int i = 0; i < length; i++){
			app_interval[i] = vector_interval[i];
		}
       
       	  if(length>=1){
       		  if(inputV>=app_interval[length-1]){
       			  inputV=app_interval[length-1];
       		  }else if(inputV<=app_interval[0]){
       			  inputV=app_interval[0];
       		  }
       	  }
       	  
       	  for(int i=0;i<=length-1; i++){
       		  // index of the breakpoint nearest to inputV
       	      if (Math.abs(app_interval[i]-inputV)<=min_dist){
       	    	  min_dist = Math.abs(app_interval[i]-(float)inputV);
       	    	  idxMatrix_sx = idxMatrix_dx = i;
       	      }
       	  }
       	 
       	 //find left and right really
       	  if (app_interval.length>idxMatrix_sx){
       		  // An input above the nearest breakpoint pairs it with the next one, below it with
       		  // the previous one, and an exact hit leaves both at the same index. The bounds
       		  // checks after this keep the pair inside the arrays at the ends.
       		  if (app_interval[idxMatrix_sx]-inputV>0){
       			  idxMatrix_dx = idxMatrix_sx--;
       		  }else if(app_interval[idxMatrix_sx]-inputV<0){
       			  idxMatrix_sx  = idxMatrix_dx++;
       		  }
       	  }else{
       		  idxMatrix_sx = idxMatrix_dx = 0;
       	  } 
       	  
       	  if(idxMatrix_sx<0)
       		idxMatrix_sx=0;
       	  if(idxMatrix_dx>length-1)
       		idxMatrix_dx=length-1;
       	  
   		  if(vector_matrix != null && vector_matrix.length>idxMatrix_sx  && vector_matrix.length>idxMatrix_dx){
   			app_vector[0] = vector_matrix[idxMatrix_sx];
   			app_vector[1] = vector_matrix[idxMatrix_dx];
   		
   			if (app_interval.length > idxMatrix_dx && app_interval.length > idxMatrix_sx){
				// Breakpoints within 0.1 of each other, including an exact hit, give slope 0,
				// which also avoids dividing by zero.
				if(Math.abs(app_interval[idxMatrix_dx]-app_interval[idxMatrix_sx])<=0.1)
					coefficiente_angolare = 0;
				else
					coefficiente_angolare = (app_vector[1]-app_vector[0])/(app_interval[idxMatrix_dx]-app_interval[idxMatrix_sx]);
   			}
   			 
   			}else{
   				coefficiente_angolare = 0;
   			} 				 
			
       	  if(app_interval.length > idxMatrix_dx && app_interval.length > idxMatrix_sx){
			 
   			  distance_sx = (float)inputV-app_interval[idxMatrix_sx];
   			  distance_dx = app_interval[idxMatrix_dx]-(float)inputV;

   		  }else{
   			   distance_sx = 0;
   			   distance_dx= 0;
   		  }	
	    // Stepping back from the right value or forward from the left one lands on the same line;
	    // this only picks the shorter distance.
	    if (distance_sx>=distance_dx){
   			punto_y = app_vector[1]-coefficiente_angolare*distance_dx;
   		  }else{
   			   punto_y = app_vector[0]+coefficiente_angolare*distance_sx;
   		  }
			 
		  if (punto_y<0)
				  punto_y=0;
      
		  result = punto_y;
		  return(result); //returns the torque
   }
	
	/**
	 * Runs on the filter timer, synchronized with messageSender_fnc. counter_cambioatc cycles from
	 * 0 to 29, so atc_req_filtrato picks up atc_req once every 30 ticks, about 0.9 s. Byte 1
	 * carries the request only while the filtered ATC request differs from traclevel, or awc_req
	 * from awc_level, and CAN reports activation; otherwise it is 0.
	 */
	private synchronized void mapchange_actuator(){
		 this. counter_cambioatc = this.counter_cambioatc + 1;
		 this. counter_cambioatc = this.counter_cambioatc%30;
		 if ((this.atc_req_filtrato != this.traclevel) || (this.awc_req != this. awc_level) ) {
				if(this.irace_active_can != 1){ 
					 this.message_content[1] =0;
				 }else{
					 // atc_req starts at bit 1 and awc_req at bit 5, and bit 0 flags a request.
					 // atc_req 3 with awc_req 2 gives 6 | 64 = 0x46, sent as 0x47, and atc_req
					 // must stay below 16 to keep out of the awc bits.
					 byte byteVal = (byte) ((this.atc_req << 1) | (this.awc_req << 5));
					 this.message_content[1] = (byte) ((byteVal & 0xFE) | 0x1);
				 }
			 } else {
				 this.message_content[1] =0;
			 }
		 
		 if (counter_cambioatc == 29) {
			 this.atc_req_filtrato = this.atc_req;
		 }			
	}
	/**
	 * Computes the slip warning from the slip-limit table, the weight transfer, a roll-derived
	 * lateral acceleration and the speed warning, then picks which warning feeds warning_ralletix.
	 */
	private void performance_evaluator(){
		// traclevel 0 maps to 4 and any other value to traclevel + 2, capped at 8: 3 gives 5 and 7
		// gives 8.
		if(this.traclevel==0){		
			traclevel_slip=4;
		}else{
			traclevel_slip = Math.min(8,(this.traclevel+2));
		}
		
		
			this.slip_limit = this.matrixComputation(this.traclevel_slip,Math.abs(this.roll_can), this.matrix_slip,this.traclevel_break,this.rollangle_break);
			// The raw warning rises from 0 when filtered slip is 2 below the limit to 1 when it is
			// 1 below, and it is forced to 0 while gas is 0.
			double temp = this.tcslip_lp_filt-(this.slip_limit-2);
			double warning_slip_temp = Math.max(0,Math.min(1,temp));
			if(this.gas == 0){
				warning_slip_temp = 0.0f; //if gas value not transmitted (or 0) then no warning
			}
			// warning_slip integrates. A full raw warning adds 0.1 per tick, so it passes 0.8
			// after 9 ticks, about 0.27 s. Without one it loses 0.03 per tick and falls from 1
			// below 0.5 after 17 ticks. The integer flag uses those two levels as hysteresis and
			// also clears at 0.
			if(warning_slip_temp>0){
				this.warning_slip = Math.max(0,Math.min(1, (this.warning_slip + warning_slip_temp/10)));
			}
			else{
				this.warning_slip = Math.max(0,Math.min(1, (this.warning_slip - 0.03)));
			}
			if(this.warning_slip > 0.8){
				this.warning_slip_int=1;
			}
			if(this.warning_slip_int==1 && this.warning_slip<0.5){
				this.warning_slip_int=0;
			}
			if(this.warning_slip==0){
				this.warning_slip_int=0;
			}
			if(this.gas_filt > 5){
				// thrust_filter 100 gives 100*620/1450 ≈ 42.8. At gas_filt of 5 or less the target
				// is 0, and the filtered value decays toward it.
				this.weight_transfer = (this.thrust_filter)*this.hg/this.wheelbase;
			}else{
				this.weight_transfer = 0.0f;
			}
			this.weight_transfer_filter = this.weight_transfer_filter*(1-this.weight_transfer_coefflowfilter) + this.weight_transfer*this.weight_transfer_coefflowfilter;	
			// roll_can is taken as degrees converted with 3.14/180, so 30 gives tan(0.523)*0.95,
			// about 0.55. acc_lat_filter picks this up on the next tick.
			this.acc_lat = Math.tan((this.roll_can /180)*3.14)*0.95;
			this.warning_speed_int = Math.min(1, Math.max(-1,(this.vbody-this.ideal_speed)/10));
			// The speed warning scales the excess over ideal_speed by 1/7 and the shortfall by
			// 1/15, clamps to ±1 and ignores differences of 3 or less: 110 against 100 gives 1,
			// and 95 gives -0.33.
			if(this.vbody-this.ideal_speed>=0){
				this.warning_speed_int = (this.vbody-this.ideal_speed)/7;
			}else{
				this.warning_speed_int = (this.vbody-this.ideal_speed)/15;
			}
			this.warning_speed_int = Math.min(1, Math.max(-1,this.warning_speed_int));
			if(Math.abs(this.vbody-this.ideal_speed)<=3){
				this.warning_speed_int = 0;
			}
			// An ideal speed strictly between 0 and 300 selects the filtered speed warning.
			// Otherwise, including the -1 from zeroSetting, the slip warning is used.
			if(this.ideal_speed>0 && this.ideal_speed<300){
				this.warning_ralletix = Math.min(1, Math.max(-1,this.warning_speed_int_filt));
			}else{
				this.warning_ralletix = Math.min(1, Math.max(-1,this.warning_slip));	
			}
		
	}

	/**
	 * Rows of matrix_soglia follow the x breakpoints (inputHR) and columns the y breakpoints
	 * (inputV). Both inputs are clamped and bracketed as in vectorComputation. The result is the
	 * x-interpolated value on the nearest y column, plus the y slope on the nearest x row times
	 * the distance along y, clamped at 0. It returns 0 if any array is null, and the matrix needs
	 * at least as many rows and columns as there are breakpoints.
	 */
	private double matrixComputation( double inputV,  double inputHR, float [][] matrix_soglia, float [] vector_interval_y, float [] vector_interval_x){
		/* interpolation of matrix_soglia: first index from the x breakpoints (inputHR), second from the y breakpoints (inputV) */
		if(matrix_soglia != null && vector_interval_y != null && vector_interval_x != null){
			int length_y = vector_interval_y.length;
			float [] app_vector_y = new float [length_y];
			for( int i = 0; i < vector_interval_y.length; i++){
				app_vector_y[i] = vector_interval_y[i];
			}
			int length_x = vector_interval_x.length;
			float [] app_vector_x = new float [length_x];
			for( int i = 0; i < vector_interval_x.length; i++){
				app_vector_x[i] = vector_interval_x[i];
			}

			if(inputV>=app_vector_y[length_y-1]){
				inputV=app_vector_y[length_y-1];
			}else if(inputV<=app_vector_y[0]){
				inputV=app_vector_y[0];
			}
			if(inputHR>=app_vector_x[length_x-1]){
				inputHR=app_vector_x[length_x-1];
			}else if(inputHR<=app_vector_x[0]){
				inputHR=app_vector_x[0];
			}

			// nearest breakpoints to the inputs
			int idxNearest_x = 0;
			float min_dist_x = 12000;
			for(int i=0;i<=length_x-1; i++){
				if (Math.abs(app_vector_x[i]-inputHR)<=min_dist_x){
					min_dist_x = Math.abs(app_vector_x[i]-(float)inputHR);
					idxNearest_x = i;
				}
			}
			float min_dist_y = 12000;
			int idxNearest_y = 0;
			for(int i=0;i<=length_y-1; i++){
				if (Math.abs(app_vector_y[i]-inputV)<=min_dist_y){
					min_dist_y = Math.abs(app_vector_y[i]-(float)inputV);
					idxNearest_y = i;
				}
			}

			//find left and right really
			int idxMatrix_sx, idxMatrix_dx;
			if (app_vector_x[idxNearest_x]-inputHR>0){
				idxMatrix_sx = idxNearest_x-1;
				idxMatrix_dx = idxNearest_x;
			}else if(app_vector_x[idxNearest_x]-inputHR<0){
				idxMatrix_dx = idxNearest_x+1;
				idxMatrix_sx = idxNearest_x;
			}else{
				idxMatrix_sx = idxNearest_x;
				idxMatrix_dx = idxMatrix_sx;
			}
			//find up and down really
			int idxMatrix_up, idxMatrix_down;
			if (app_vector_y[idxNearest_y]-inputV>0){
				idxMatrix_up = idxNearest_y;
				idxMatrix_down = idxNearest_y-1;
			}else if(app_vector_y[idxNearest_y]-inputV<0){
				idxMatrix_up = idxNearest_y+1;
				idxMatrix_down = idxNearest_y;
			}else{
				idxMatrix_down = idxNearest_y;
				idxMatrix_up = idxMatrix_down;
			}

			if(idxMatrix_sx<0)
				idxMatrix_sx=0;
			if(idxMatrix_dx>length_x-1)
				idxMatrix_dx=length_x-1;
			if(idxMatrix_down<0)
				idxMatrix_down=0;
			if(idxMatrix_up>length_y-1)
				idxMatrix_up=length_y-1;

			float [] app_values_y = new float[2];
			float [] app_values_x = new float[2];
			app_values_y[0] = matrix_soglia[idxNearest_x][idxMatrix_down];
			app_values_y[1] = matrix_soglia[idxNearest_x][idxMatrix_up];
			app_values_x[0] = matrix_soglia[idxMatrix_sx][idxNearest_y];
			app_values_x[1] = matrix_soglia[idxMatrix_dx][idxNearest_y];

			// With x breakpoints 0 and 30, y breakpoints 4 and 8, rows {10, 20} and {6, 12}, y 6
			// and x 15, ties pick index 1 on both axes. Along x on column 1 this gives 20 -
			// 0.2667*15 = 16, the y slope on row 1 is (12-6)/4 = 1.5, and the result is 16 + 1.5*2
			// = 19.
			float coefficiente_angolare_x = 0;
			float coefficiente_angolare_y;
			if(Math.abs(app_vector_y[idxMatrix_up]-app_vector_y[idxMatrix_down])<=0.1)
				coefficiente_angolare_y = 0;
			else
				coefficiente_angolare_y = (app_values_y[1]-app_values_y[0])/(app_vector_y[idxMatrix_up]-app_vector_y[idxMatrix_down]);
			if(!(Math.abs(app_vector_x[idxMatrix_dx]-app_vector_x[idxMatrix_sx])<=0.1))
				coefficiente_angolare_x = (app_values_x[1]-app_values_x[0])/(app_vector_x[idxMatrix_dx]-app_vector_x[idxMatrix_sx]);

			float distance_sx = (float)inputHR-app_vector_x[idxMatrix_sx];
			float distance_dx = app_vector_x[idxMatrix_dx]-(float)inputHR;
			float distance_down = (float)inputV-app_vector_y[idxMatrix_down];
			float distance_up = app_vector_y[idxMatrix_up]-(float)inputV;

			float punto_y;
			if (distance_sx>distance_dx){
				punto_y = app_values_x[1]-coefficiente_angolare_x*distance_dx;
			}else{
				punto_y = app_values_x[0]+coefficiente_angolare_x*distance_sx;
			}

			double result;
			if (distance_down>distance_up){
				result = punto_y-coefficiente_angolare_y*distance_up;
			}else if (distance_down<=distance_up){
				result = punto_y+coefficiente_angolare_y*distance_down;
			}else{
				result = 0;
			}

			if (result<0){
				result=0;
			}
			return(result);
		}
		return 0;
   }
	
	/**
	 * Re-derives every physical value from the newest sample in each slot, so one incoming signal
	 * recomputes all of them. A null slot leaves its value unchanged, except vBatt, which resets
	 * to 0 without an analog sample. It also stamps the time checked by the save timeout and
	 * re-arms trip integration.
	 */
	private void updatePhysicalValues(){
		this.lastUpdatePhysicalValues = System.currentTimeMillis();
		
    	this.vBatt = 0;
		if(this.newSignalAnalog!=null){
			// Reads the two bytes as an unsigned big-endian value and divides by 3640, so 0xC0
			// 0x00 gives 49152/3640 ≈ 13.5.
			this.vBatt =((0xFF & this.newSignalAnalog.getvBatt()[0])*256 + (0x00FF & this.newSignalAnalog.getvBatt()[1]))/3640.0;	
		}
		if(this.newSignalCan[13]!=null){
			// speed comes from slot 13 (rear_speed), the same slot later read into vel_post, and
			// is clamped to 0..300 further down.
			this.speed = this.newSignalCan[13].getValue()*1.06/100;
		}

		if(this.newSignalCan[18]!=null){
			this.sensore_folle=(int) this.newSignalCan[18].getValue();
		}
		if(this.newSignalCan[1]!=null){
			this.high_beam=(int)this.newSignalCan[1].getValue();	
		}
		if(this.newSignalCan[3]!=null)
			this.fuel_reserve=this.newSignalCan[3].getValue();
			
		if(this.newSignalCan[4]!=null)
			this.abs_on =this.newSignalCan[4].getValue();
		
		if(this.newSignalCan[9]!=null){
			this.aprc_status=(int)this.newSignalCan[9].getValue();
		}
		if(this.newSignalCan[10]!=null){
			this.traclevel=(int)this.newSignalCan[10].getValue();
		}
		if(this.newSignalCan[12]!=null){
			// Raw values are offset by 40, and a raw 0 (giving -40) is then shown as 0.
			this.water_temp = this.newSignalCan[12].getValue()-40;
		}
		
		if(this.newSignalCan[30]!=null){ //segnali only on CAN
			this.consumo_canbus = this.newSignalCan[30].getValue()*0.2;
		}
		
		if(this.newSignalCan[32]!=null){ //segnali only on CAN
			this.map_down = (int)this.newSignalCan[32].getValue();
		}
		
		if(this.newSignalCan[31]!=null){ //segnali only on CAN
			this.map_up = (int)this.newSignalCan[31].getValue();
		}
		if(this.water_temp == -40){
			this.water_temp = 0;
		}
		
		if(this.newSignalCan[16]!=null){ //segnali only on CAN
			this.rpm = this.newSignalCan[16].getValue();
		}
		
		if(this.newSignalCan[19]!=null){ //segnali only on CAN
			this.gas = this.newSignalCan[19].getValue();
		}
		
		
		if(this.newSignalCan[20]!=null){ //segnali only on CAN
			// Raw values are centred on 900 in tenths: raw 1200 gives 30 and raw 600 gives -30. A
			// raw 0 (-90) is mapped to 0.
			this.roll_can = (this.newSignalCan[20].getValue()-900)/10;
		}
		if( this.roll_can==-90){
			this.roll_can=0;
		}
		
		if(this.newSignalCan[21]!=null){ //segnali only on CAN
			this.tracslow = this.newSignalCan[21].getValue()/10;
		}
		
		if(this.newSignalCan[22]!=null){ //segnali only on CAN
			this.vbody = this.newSignalCan[22].getValue()*0.0072*1.037;
		}
		
		if(this.newSignalCan[24]!=null){ //segnali only on CAN
			this.t_inj = this.newSignalCan[24].getValue()*2.0;
		}
		// Uses this call's t_inj and rpm. On RSV42015, with rpm_filter above 7000 and gas_filt
		// above 70, the second formula replaces it.
		this.fuelcons_inst_lh = (((this.t_inj-560)*this.rpm*3.6/1.9008e7)*4);
		if(this.rpm_filter > 7000 && this.gas_filt > 70 && this.bike_model == BikeModel.RSV42015)  
		{
			this.fuelcons_inst_lh = (((this.t_inj-650)*this.rpm*3.6/1.41696e7)*4);
		}
		if(this.t_inj <=0){
			this.t_inj = 0;
		
		}
		if(this.newSignalCan[25]!=null){ //segnali only on CAN
			this.ref_lev_atc_can = (int)this.newSignalCan[25].getValue();
		}
		
		if(this.newSignalCan[26]!=null){ //segnali only on CAN
			this.irace_active_can = (int)this.newSignalCan[26].getValue();	
		}
		
		if(this.newSignalCan[27]!=null){ //segnali only on CAN
			this.tcslip_lp = this.newSignalCan[27].getValue()/10;
		}
		// Readings above 200 after scaling are treated as 0.
		if( this.tcslip_lp >200){
			this.tcslip_lp=0;
		}
		if(this.newSignalCan[28]!=null){ //segnali only on CAN
			this.awc_level = (int)this.newSignalCan[28].getValue();
		}
		if(this.newSignalCan[29]!=null){ //segnali only on CAN
			// Raw values are centred on 32768, scaled and offset by 0.06, and a raw 0 gives
			// exactly 0.
			this.acc_platform = (this.newSignalCan[29].getValue()-32768)*0.000127465;
			this.acc_platform += 0.06;
			if(this.newSignalCan[29].getValue()==0){
				this.acc_platform = 0.00;
			}
		}
		
		// Gears above 6 read as neutral, which also keeps tau[sensore_folle] inside its 7 entries.
		if(this.sensore_folle > 6){
			this.sensore_folle = 0;
		}
		if( (this.speed <0)||(this.speed ==Double.MAX_VALUE)){
			this.speed = 0;
		}
		else
			if(this.speed > 300){
				this.speed = 300;
			}	
		
		if(this.newSignalCan[0]!=null){ //segnali only on CAN
			this.farfalla = this.newSignalCan[0].getValue()/200;
		}
		
		// The maximum speed tracks vbody, not speed, and only counts while rpm is at least 2000.
		if((this.vbody>=this.speed_max)&&(this.rpm>=2000)){
		    this.speed_max = this.vbody;
		}
		this.torque = this.farfalla * 125;
		// TUONO2015 gets 15% more torque from the same farfalla value.
		if(this.bike_model == BikeModel.TUONO2015){
			this.torque = this.farfalla * 125 * 1.15;
		}
		this.thrust=0.0f;
		// tau[0] is 0, so thrust is 0 in neutral.
		this.thrust = tau[this.sensore_folle] * this.torque/0.32f/9.81*0.9;
		if(this.newSignalCan[14]!=null){ //segnali only on CAN
			this.vel_ant = this.newSignalCan[14].getValue()/100;
		}
		if(this.vel_ant>300){
			this.vel_ant=300;
		}
		else if(this.vel_ant<0){
			this.vel_ant=0;
		}
		
		if(this.newSignalCan[13]!=null){ //segnali only on CAN
			this.vel_post = this.newSignalCan[13].getValue()/100;
		}
	
		
		
	}

	/**
	 * Stores the sample in the slot given by its name's position in keyList, then recomputes.
	 * Names not in the list are logged and ignored, including every name before zeroSetting has
	 * built the list.
	 */
	public void setCanData(CANEntities.CANData newCanData) {
		
		
		
		int indexInMessageVector = this.keyList.indexOf(newCanData.getName());
		
		if(indexInMessageVector != -1){
			this.newSignalCan[indexInMessageVector] = newCanData;
			updatePhysicalValues();
		}
	
		else {
			System.out.println("[UnityBlueDash settings Debug]: setCanData name not found: " + newCanData.getName());
		}
		
	}
	

	/**
	 * Replaces the analog sample, which supplies only vBatt, and recomputes everything.
	 */
	public void setAnalogData(KLineEntities.AnalogData newSignalAnalog) {
		this.newSignalAnalog = newSignalAnalog;
		updatePhysicalValues();
	}
}
