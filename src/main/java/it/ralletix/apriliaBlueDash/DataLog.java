/*
 * Writes a tab-separated telemetry log every 100 ms from whichever settings source the caller has
 * set: bdSettings, pmp2Settings or pmp2V4Settings. StartDataLog picks a header, a circuit folder
 * and a save path, and asks FileManager for a new file. It then schedules a Timer whose task reads
 * one snapshot per tick and passes a row, plus a short coordinate-and-speed message, to
 * FileManager.writeLine. Each tick restarts the log when the circuit id changes, and opens a new
 * file when the lap flag is set. Ticks and StopDataLog hold the instance lock, so restarts made
 * from a tick also run under it, and clock_value, circuit_id_last and distance_ralletix_old carry
 * state from one tick to the next.
 */
package it.ralletix.apriliaBlueDash;

import it.ralletix.apriliaBlueDash.PMP2.PMP2Settings;
import it.ralletix.apriliaBlueDash.PMP2.PMP2V4Settings;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The three public settings fields must be assigned before StartDataLog; which of them are
 * non-null decides the header, the folder and the tick method, and these three choices agree in
 * every combination.
 */
public class DataLog {
	
	public settings bdSettings;
	public PMP2Settings pmp2Settings;
	public PMP2V4Settings pmp2V4Settings;
	
	/**
	 * A lap split keeps this manager and only closes and reopens its file; StopDataLog drops it,
	 * so a circuit change or a fresh start builds a new one.
	 */
	private FileManager myFileManager;
	
	/**
	 * Replaced by a new Timer on each start; StopDataLog and StopLap cancel it and set it to null.
	 */
	private Timer save_timer;
	/**
	 * Seconds since the current file began, reset to 0 on each start and advanced by 0.1 per tick.
	 */
	private double clock_value = 0;
	/**
	 * Circuit id whose folder holds the current file; a tick that sees a different id restarts the
	 * log.
	 */
	private int circuit_id_last = -1;
	/**
	 * Clamped track coordinate from the previous tick; it is never reset on start, so the
	 * comparison carries over restarts and lap splits.
	 */
	private double distance_ralletix_old = 10;
	
	/**
	 * Set through SetLogLapCompleted; any value above zero makes the next tick close the current
	 * file and open a new one.
	 */
	private int dataLogLapCompleted = 0;
	
	public void StartDataLog ()
	{
		System.out.println("[DataLog]-> StartDataLog\n");
		
		String outputMessage = ""; String folderToSave = "";
		String circuitFolder = "";
		
		// True when any non-null source reports a circuit id other than -1; only passed on to
		// createNewFile.
		boolean trackStatus = ((bdSettings != null && bdSettings.circuit_id != -1) || (pmp2Settings != null && pmp2Settings.GetCircuitId() != -1) || (pmp2V4Settings != null && pmp2V4Settings.GetCircuitId() != -1));
		
		// When both bdSettings and pmp2V4Settings are set, the bdSettings circuit and folder win,
		// as bdSettings also picks the task that compares the circuit id on every tick.
		if((bdSettings != null) || (pmp2V4Settings != null) ){
			
			// The index is the circuit id: 0 is Assen and 24 is Tsukuba, and ids from 25 up get a
			// custom folder in GetCircuitName.
			ArrayList<String> circuits_table = new ArrayList<String>();
			circuits_table.add("Assen");
			circuits_table.add("Imola");
			circuits_table.add("Jerez");
			circuits_table.add("Misano");
			circuits_table.add("Monza");
			circuits_table.add("Portimao");
			circuits_table.add("Laguna");
			circuits_table.add("Austin");
			circuits_table.add("Valencia");
			circuits_table.add("Lemans");
			circuits_table.add("Vallelunga");
			circuits_table.add("Mugello");
			circuits_table.add("Donington");
			circuits_table.add("Phillip");
			circuits_table.add("Sepang");
			circuits_table.add("Barcellona");
			circuits_table.add("Barbagallo");
			circuits_table.add("Killarney");
			circuits_table.add("Estoril");
			circuits_table.add("Aragon");
			circuits_table.add("Cadwell");
			circuits_table.add("Magione");
			circuits_table.add("Rjieka");
			circuits_table.add("Brno");
			circuits_table.add("Tsukuba");
			
			
			// 29 column names, matched field for field by the rows that DataLog_fnc_v4 and
			// DataLog_fnc_PMP2v4 build.
			outputMessage  =  "CLOCK (s)\t" + "LAPTIME (s)\t" + "SPEED (km/h)\t" + "RPM\t" + "GAS (%)\t" + "ROLL (deg)\t" + "ACCLAT (g)\t" + "ACCLON (g)\t" +
								"WHEELSLIP (%)\t" + "POWER (kW)\t" + "TORQUE (Nm)\t" + "WATER_TEMP (deg)\t" + "FUEL_INST (km/l)\t" + "APRC_INTERVENTION\t" + 
							 	"ATC_LEVEL\t" + "AWC_LEVEL\t" + "V4_MP_ACTIVE\t" + "ABS_ACTIVE\t" +
								"LATITUDE_GPS\t" + "LONGITUDE_GPS\t" + "LATITUDE_CIRCUIT\t" + "LONGITUDE_CIRCUIT\t" +
								"TRACK_DISTANCE\t" + "TOTAL_DISTANCE (km)\t" + "AVERAGE_CONS (km/l)\t" + "GEAR\t" + "FRONT SPEED (km/h)\t" + "REAR SPEED (km/h)\t" + "REFERENCE SPEED (km/h)\t";
			
			if(bdSettings != null){
				circuit_id_last = bdSettings.circuit_id;
				circuitFolder	= GetCircuitName(circuit_id_last, circuits_table);
				folderToSave	= bdSettings.unityPersistentDataPath;
			}
			
			if(pmp2V4Settings != null && bdSettings == null){
				circuit_id_last = pmp2V4Settings.GetCircuitId();
				circuitFolder	= GetCircuitName(circuit_id_last, circuits_table);
				folderToSave	= pmp2V4Settings.unityPersistentDataPath;
			}
			
		}
		
		// A set pmp2Settings overrides both the folder and the header chosen above for
		// pmp2V4Settings, not for bdSettings. Its header has no APRC, ATC, AWC, MP or ABS columns,
		// matching DataLog_fnc_rs.
		if(pmp2Settings != null && bdSettings == null){
			
			circuit_id_last = pmp2Settings.GetCircuitId();
			// Unlike GetCircuitName, every id here gets a custom folder, so id 3 gives
			// circuits/custom_3 rather than circuits/Misano.
			if(pmp2Settings.GetCircuitId() != -1)
				circuitFolder = "circuits/custom_" + pmp2Settings.GetCircuitId();
			else
				circuitFolder = "Logs";
			
			outputMessage =   "CLOCK (s)\t" + "LAPTIME (s)\t" + "SPEED (km/h)\t" + "RPM\t" + "GAS (%)\t" + "ROLL (deg)\t" + "ACCLAT (g)\t" + "ACCLON (g)\t" +
							  "WHEELSLIP (%)\t" + "POWER (kW)\t" + "TORQUE (Nm)\t" + "WATER_TEMP (deg)\t" + "FUEL_INST (km/l)\t" +
							  "LATITUDE_GPS\t" + "LONGITUDE_GPS\t" + "LATITUDE_CIRCUIT\t" + "LONGITUDE_CIRCUIT\t" + 
							  "TRACK_DISTANCE\t" + "TOTAL_DISTANCE (km)\t" + "AVERAGE_CONS (km/l)\t" + "GEAR\t" + "FRONT SPEED (km/h)\t" + "REAR SPEED (km/h)\t" + "REFERENCE SPEED (km/h)\t";
			
			folderToSave = pmp2Settings.unityPersistentDataPath;
			
		}
		
		// Reset for every new file, including lap splits and circuit restarts, so the CLOCK column
		// of each file starts at 0.0.
		clock_value = 0;
		
		// Only built when absent: a lap split reaches here with the old manager still set and
		// reuses it.
		if( myFileManager == null ){
			myFileManager = new FileManager();
		}
	
		myFileManager.createNewFile("Logfile", outputMessage, circuitFolder, folderToSave, trackStatus);
		
		// The task runs on the Timer's own background thread, not on the caller's.
		save_timer = new Timer();
		TimerTask timer_save_fnc = null;
		// The task is chosen by precedence bdSettings, then pmp2Settings, then pmp2V4Settings. At
		// least one must be set, or no task is created. A tick holds this log, so a stop or the
		// timer of a restarted log waits for it, and a tick that waited past a stop does nothing.
		if ( bdSettings != null )
			timer_save_fnc = new TimerTask() { public void run() { synchronized (DataLog.this) { if (save_timer != null) DataLog_fnc_v4(); } } };
		else {
			if ( pmp2Settings != null )
				timer_save_fnc = new TimerTask() { public void run() { synchronized (DataLog.this) { if (save_timer != null) DataLog_fnc_rs(); } } };
			else if ( pmp2V4Settings != null )
				timer_save_fnc = new TimerTask() { public void run() { synchronized (DataLog.this) { if (save_timer != null) DataLog_fnc_PMP2v4(); } } };
		}
		// No initial delay and a 100 ms period, matching the 0.1 s clock step; with fixed-rate
		// scheduling a delayed tick is followed by catch-up runs, so CLOCK counts ticks rather
		// than elapsed time.
		save_timer.scheduleAtFixedRate(timer_save_fnc, 0, 100);
		 
	}
	
	/**
	 * Must follow StartDataLog. The file manager is dropped so the next start builds a new one.
	 * Waits for a running tick to end.
	 */
	public synchronized void StopDataLog()
	{
		// Null when already stopped. Calling cancel from inside a running tick lets that tick
		// finish, and purge removes the cancelled task from the queue.
		if(save_timer != null){
			save_timer.cancel();
			save_timer.purge();
			save_timer = null;
		}
			
		myFileManager.closeLogFile();
		myFileManager = null;
	}
	
	/**
	 * The tick reads and clears this value, so setting it twice before a tick still gives a single
	 * split.
	 */
	public void SetLogLapCompleted( int _dataLogLapCompleted ){
		dataLogLapCompleted = _dataLogLapCompleted;
	}
	
	public int GetLogLapCompleted(){
		
		return dataLogLapCompleted;
		
	}
	
	
	/**
	 * Builds one 29-column row and one track message from the bdSettings fields, restarting the
	 * log first when circuit_id differs from circuit_id_last.
	 */
	private void DataLog_fnc_v4(){
		
		String outputLine = "";
		
		// StartDataLog runs under this tick's lock, and the rest of this tick writes to the new
		// file, so that file's first row carries CLOCK 0.0.
		if((this.circuit_id_last != bdSettings.circuit_id)){
			StopDataLog();
			StartDataLog();
		}
		
		
		
		// LAPTAG is read after any circuit restart above but before any lap split below, so a
		// value set while StopLap opens a new file is picked up only on the next tick.
		bdSettings.lap_tag = FileManager.LAPTAG;
		
		int traclevel 			= bdSettings.traclevel;
		int awc_level 			= bdSettings.awc_level;
		double gas_filt 		= bdSettings.gas_filt;
		double laptime 			= bdSettings.laptime;
		
		double vel_ant			= bdSettings.vel_ant;
		double vel_post			= bdSettings.vel_post;

		double vbody_filt		= bdSettings.vbody_filt;

		double acc_platform_filt4		= bdSettings.acc_platform_filt4;
		double roll_can_filter 	= bdSettings.roll_can_filter;
		double torque_filter 	= bdSettings.torque_filter;
		double potenza_filter 	= bdSettings.potenza_filter;
		
		double latitude_iphone 	= bdSettings.latitude_iphone;
		double longitude_iphone = bdSettings.longitude_iphone;

		double rpm_filter 		= bdSettings.rpm_filter;
		double tcslip_lp_filt	= bdSettings.tcslip_lp_filt;
		int sensore_folle 		= bdSettings.sensore_folle;
		int absOn 				= (int) bdSettings.abs_on;
		
		int aprc_status		= bdSettings.aprc_status;
		 
		double waterTemp_filter	= bdSettings.waterTemp_filter;
		
		double lat_snapping		= bdSettings.lat_snapping;
		double lon_snapping		= bdSettings.lon_snapping;
		double curvilinear_coord	= bdSettings.curvilinear_coord;
		
		double acc_lat_filter 	= bdSettings.acc_lat_filter;
		int irace_active_can 	= bdSettings.irace_active_can;
		
		double distanzaTotale 	= bdSettings.distanzaTotale; 
		
		double fuelConsumption_lh_medio = bdSettings.fuelConsumption_lh_medio;
		double consumo_canbus	= bdSettings.consumo_canbus;
		
		
		double ideal_speed 		= bdSettings.ideal_speed;
		
		// Negative track coordinates are logged as 10, which is also the initial value of
		// distance_ralletix_old. So a negative first sample already counts as "unchanged".
		if(curvilinear_coord < 0) curvilinear_coord = 10;
		
		// The flag is cleared before StopLap, so a single split happens. StopLap reopens the file
		// and resets clock_value, so this tick's row becomes the first row of the new file, at
		// 0.0.
		if(GetLogLapCompleted() > 0){
			SetLogLapCompleted(0);
			StopLap();
		}

		// A snapped coordinate of exactly 0.0 falls back to GPS, each axis on its own:
		// lat_snapping 0.0 with lon_snapping 11.5 keeps 11.5 and takes only the latitude from GPS.
		if( lat_snapping == 0.0 )  lat_snapping  = latitude_iphone;
		if( lon_snapping == 0.0 )  lon_snapping  = longitude_iphone;

		
		// Fields follow the 29-column header order, with sensore_folle in the GEAR column;
		// Locale.US keeps a dot as the decimal mark whatever the device locale.
		outputLine =  String.format(Locale.US, "%.1f\t", clock_value ) +
					String.format(Locale.US, "%.2f\t", laptime ) +
					String.format(Locale.US, "%.1f\t", vbody_filt) +
					String.format(Locale.US, "%.0f\t", rpm_filter) +
					String.format(Locale.US, "%.0f\t", gas_filt) +
					String.format(Locale.US, "%.1f\t", roll_can_filter) +
					String.format(Locale.US, "%.2f\t", acc_lat_filter) +
					String.format(Locale.US, "%.2f\t", acc_platform_filt4) +
					String.format(Locale.US, "%.2f\t", tcslip_lp_filt) +
					String.format(Locale.US, "%.1f\t", potenza_filter) +
					String.format(Locale.US, "%.1f\t", torque_filter) +
					String.format(Locale.US, "%.0f\t", waterTemp_filter) +
					String.format(Locale.US, "%.1f\t", consumo_canbus) +
					String.format(Locale.US, "%d\t", aprc_status) +
					String.format(Locale.US, "%d\t", traclevel) +
					String.format(Locale.US, "%d\t", awc_level) +
					String.format(Locale.US, "%d\t", irace_active_can) +
					String.format(Locale.US, "%d\t", absOn) + 
					String.format(Locale.US, "%f\t", latitude_iphone ) +
					String.format(Locale.US, "%f\t", longitude_iphone ) +
					String.format(Locale.US, "%f\t", lat_snapping ) +
					String.format(Locale.US, "%f\t", lon_snapping ) +
					String.format(Locale.US, "%.5f\t", curvilinear_coord ) +
					String.format(Locale.US, "%.2f\t", distanzaTotale ) +
					String.format(Locale.US, "%.1f\t", fuelConsumption_lh_medio ) +
					String.format(Locale.US, "%d\t", sensore_folle ) +
					String.format(Locale.US, "%.2f\t", vel_ant) +
					String.format(Locale.US, "%.2f\t", vel_post) +
					String.format(Locale.US, "%.2f\t", ideal_speed);
		
		
		// The message takes the raw coordinate, so -3 is sent as -3.000000 while the row shows
		// 10.00000; a coordinate of 152.3 and a speed of 87.46 give 152.300000;87.5.
		double curvilinear_coord_unclamped = bdSettings.curvilinear_coord;
		
        String outputMessage = 
        			String.format(Locale.US, "%.6f;", curvilinear_coord_unclamped) +
        			String.format(Locale.US, "%.1f", bdSettings.vbody_filt); 
        
        
        // Compares clamped values: two ticks at 152.3 send 0 on the second, and a run of negative
        // coordinates sends 0 after its first tick.
        if(curvilinear_coord == distance_ralletix_old)
        	outputMessage = "0";
        	
        myFileManager.writeLine(outputLine, outputMessage);
        
        
        // Accumulated in binary, so three steps give 0.30000000000000004, which %.1f prints as
        // 0.3.
        clock_value+=0.1;
		distance_ralletix_old = curvilinear_coord;
    }
	
	/**
	 * Same steps as DataLog_fnc_v4, reading values through pmp2Settings getters; the differences
	 * are noted below.
	 */
	private void DataLog_fnc_rs(){
		
		String outputLine = "";

		if( (this.circuit_id_last != pmp2Settings.GetCircuitId())){
			StopDataLog();
			StartDataLog();
		}

		pmp2Settings.SetLapTag(FileManager.LAPTAG);
		
		double laptime 			= pmp2Settings.GetLapTime();
		double gas_filt 		= pmp2Settings.GetGasFilter();
		
		double vel_ant			= pmp2Settings.GetVelAnt();
		double vel_post			= pmp2Settings.GetVelPost();

		// Speed is divided by 1.06 for both the row and the message, so a reading of 106 is
		// written as 100.0.
		double vbody_filt		= pmp2Settings.GetSpeedFilter() / 1.06;

		double acc_platform_filt4		= pmp2Settings.GetAccFilter();
		double roll_can_filter 	= pmp2Settings.GetGravityFilter();
		double torque_filter 	= pmp2Settings.GetTorqueFilter();
		double potenza_filter 	= pmp2Settings.GetPotenzaFilter();
		
		double latitude_iphone 	= pmp2Settings.GetLatitude();
		double longitude_iphone = pmp2Settings.GetLongitude();

		double lat_snapping		= pmp2Settings.GetLatSnapping();
		double lon_snapping		= pmp2Settings.GetLonSnapping();
		double curvilinear_coord	= pmp2Settings.GetCurvilinearCoord();

		double rpm_filter 		= pmp2Settings.GetRpmFilter();
		double tcslip_lp_filt	= pmp2Settings.GetSlipFilter();
		int sensore_folle 		= (int) pmp2Settings.GetSensoreFolle();
		
		double waterTemp_filter	= pmp2Settings.GetWaterTempFilter();
		
		double acc_lat_filter 	= pmp2Settings.GetAccLatFilter();
		
		double distanzaTotale 	= pmp2Settings.GetDistanzaTotale(); 
		
		double fuelConsumption_lh_medio = pmp2Settings.GetFuelConsumptionLhAvg();
		double consumo_canbus	= pmp2Settings.GetFuelConsumptionKmlFilter(); 
		
		
		double ideal_speed 		= pmp2Settings.GetIdealSpeed();
		
		
		if(curvilinear_coord < 0) curvilinear_coord = 10;
		
		if(GetLogLapCompleted() > 0){
			SetLogLapCompleted(0);
			StopLap();
		}

		if( lat_snapping == 0.0 )  lat_snapping  = latitude_iphone;
		if( lon_snapping == 0.0 )  lon_snapping  = longitude_iphone;

		
		// 24 fields in header order; front and rear speeds use one decimal here, against two in
		// the other ticks.
		outputLine =  String.format(Locale.US, "%.1f\t", clock_value ) +
					String.format(Locale.US, "%.2f\t", laptime ) +
					String.format(Locale.US, "%.1f\t", vbody_filt) +
					String.format(Locale.US, "%.0f\t", rpm_filter) +
					String.format(Locale.US, "%.0f\t", gas_filt) +
					String.format(Locale.US, "%.1f\t", roll_can_filter) +
					String.format(Locale.US, "%.2f\t", acc_lat_filter) +
					String.format(Locale.US, "%.2f\t", acc_platform_filt4) +
					String.format(Locale.US, "%.2f\t", tcslip_lp_filt) +
					String.format(Locale.US, "%.1f\t", potenza_filter) +
					String.format(Locale.US, "%.1f\t", torque_filter) +
					String.format(Locale.US, "%.0f\t", waterTemp_filter) +
					String.format(Locale.US, "%.1f\t", consumo_canbus) +
					String.format(Locale.US, "%f\t", latitude_iphone ) +
					String.format(Locale.US, "%f\t", longitude_iphone ) +
					String.format(Locale.US, "%f\t", lat_snapping ) +
					String.format(Locale.US, "%f\t", lon_snapping ) +
					String.format(Locale.US, "%.5f\t", curvilinear_coord ) +
					String.format(Locale.US, "%.2f\t", distanzaTotale ) +
					String.format(Locale.US, "%.1f\t", fuelConsumption_lh_medio ) +
					String.format(Locale.US, "%d\t", sensore_folle ) +
					String.format(Locale.US, "%.1f\t", vel_ant) +
					String.format(Locale.US, "%.1f\t", vel_post) +
					String.format(Locale.US, "%.2f\t", ideal_speed);
		
		// Unlike the other two ticks, this message takes the clamped coordinate, so -3 is sent as
		// 10.000000, and it takes the divided speed.
		String outputMessage = 
		String.format(Locale.US, "%.6f;", curvilinear_coord ) +
        String.format(Locale.US, "%.1f", vbody_filt);
		
		if(distance_ralletix_old == curvilinear_coord )
			outputMessage = "0";
		
		myFileManager.writeLine(outputLine, outputMessage);
		
		distance_ralletix_old = curvilinear_coord;
        
        
        clock_value+=0.1;
    }
	
	/**
	 * Reads pmp2V4Settings through getters and produces the same 29-column row and message shape
	 * as DataLog_fnc_v4.
	 */
	private void DataLog_fnc_PMP2v4(){
		String outputLine = "";
		
		if((this.circuit_id_last != pmp2V4Settings.GetCircuitId()))
		{
			StopDataLog();
			StartDataLog();
		}
		
		pmp2V4Settings.SetLapTag(FileManager.LAPTAG);
		
		int traclevel 			= pmp2V4Settings.GetTracLevel();
		int awc_level 			= pmp2V4Settings.GetAwcLevel();
		double gas_filt 		= pmp2V4Settings.GetGasFilter();
		double laptime 			= pmp2V4Settings.GetLapTime();
		
		double vel_ant			= pmp2V4Settings.GetVelAnt();
		double vel_post			= pmp2V4Settings.GetVelPost();

		double vbody_filt		= pmp2V4Settings.GetVBodyFilt();

		double acc_platform_filt4 = pmp2V4Settings.GetAccPlatformFilt4();
		
		// Roll comes from the gravity filter unless ReadRollFromCan is true, in which case the CAN
		// roll filter value replaces it.
		double roll_can_filter 	=  pmp2V4Settings.GetGravityFilter(); 
		if( pmp2V4Settings.ReadRollFromCan() )
			roll_can_filter = pmp2V4Settings.GetRollCanFilter();
		
		double torque_filter 	= pmp2V4Settings.GetTorqueFilter();
		double potenza_filter 	= pmp2V4Settings.GetPotenzaFilter();
		
		double latitude_iphone 	= pmp2V4Settings.GetLatitude();
		double longitude_iphone = pmp2V4Settings.GetLongitude();

		double rpm_filter 		= pmp2V4Settings.GetRpmFilter();
		double tcslip_lp_filt	= pmp2V4Settings.GetTcslipLpFilt();
		int sensore_folle 		= pmp2V4Settings.GetSensoreFolle();
		int absOn 				= (int) pmp2V4Settings.GetAbsOn();
		
		int aprc_status		= (int) pmp2V4Settings.GetAprcStatus();
		 
		double waterTemp_filter	= pmp2V4Settings.GetWaterTempFilter();
		
		double lat_snapping		= pmp2V4Settings.GetLatSnapping();
		double lon_snapping		= pmp2V4Settings.GetLonSnapping();
		double curvilinear_coord	= pmp2V4Settings.GetCurvilinearCoord();
		
		double acc_lat_filter 	= pmp2V4Settings.GetAccLatFilter();
		int irace_active_can 	= pmp2V4Settings.GetIraceActiveCan();
		
		double distanzaTotale 	= pmp2V4Settings.GetDistanzaTotale(); 
		
		double fuelConsumption_lh_medio = pmp2V4Settings.GetFuelConsumptionLhAvg();
		double consumo_canbus	= pmp2V4Settings.GetConsumoCanbus();
		
		
		double ideal_speed 		= pmp2V4Settings.GetIdealSpeed();
		
		
		if(curvilinear_coord < 0) curvilinear_coord = 10;
		
		if(GetLogLapCompleted() > 0){
			SetLogLapCompleted(0);
			StopLap();
		}

		if( lat_snapping == 0.0 )  lat_snapping  = latitude_iphone;
		if( lon_snapping == 0.0 )  lon_snapping  = longitude_iphone;

		
		outputLine =  String.format(Locale.US, "%.1f\t", clock_value ) +
					String.format(Locale.US, "%.2f\t", laptime ) +
					String.format(Locale.US, "%.1f\t", vbody_filt) +
					String.format(Locale.US, "%.0f\t", rpm_filter) +
					String.format(Locale.US, "%.0f\t", gas_filt) +
					String.format(Locale.US, "%.1f\t", roll_can_filter) +
					String.format(Locale.US, "%.2f\t", acc_lat_filter) +
					String.format(Locale.US, "%.2f\t", acc_platform_filt4) +
					String.format(Locale.US, "%.2f\t", tcslip_lp_filt) +
					String.format(Locale.US, "%.1f\t", potenza_filter) +
					String.format(Locale.US, "%.1f\t", torque_filter) +
					String.format(Locale.US, "%.0f\t", waterTemp_filter) +
					String.format(Locale.US, "%.1f\t", consumo_canbus) +
					String.format(Locale.US, "%d\t", aprc_status) +
					String.format(Locale.US, "%d\t", traclevel) +
					String.format(Locale.US, "%d\t", awc_level) +
					String.format(Locale.US, "%d\t", irace_active_can) +
					String.format(Locale.US, "%d\t", absOn) + 
					String.format(Locale.US, "%f\t", latitude_iphone ) +
					String.format(Locale.US, "%f\t", longitude_iphone ) +
					String.format(Locale.US, "%f\t", lat_snapping ) +
					String.format(Locale.US, "%f\t", lon_snapping ) +
					String.format(Locale.US, "%.5f\t", curvilinear_coord ) +
					String.format(Locale.US, "%.2f\t", distanzaTotale ) +
					String.format(Locale.US, "%.1f\t", fuelConsumption_lh_medio ) +
					String.format(Locale.US, "%d\t", sensore_folle ) +
					String.format(Locale.US, "%.2f\t", vel_ant) +
					String.format(Locale.US, "%.2f\t", vel_post) +
					String.format(Locale.US, "%.2f\t", ideal_speed);
		
		
		// Read again from the getter, unclamped, so the message can carry a negative coordinate
		// that the row shows as 10.
		double curvilinear_coord_unclamped = pmp2V4Settings.GetCurvilinearCoord();
		
        String outputMessage = 
        			String.format(Locale.US, "%.6f;", curvilinear_coord_unclamped) +
        			String.format(Locale.US, "%.1f", pmp2V4Settings.GetVBodyFilt()); 
        
        
		if(curvilinear_coord == distance_ralletix_old)
			outputMessage = "0";
        
        myFileManager.writeLine(outputLine, outputMessage);
        
        clock_value+=0.1;
        
		distance_ralletix_old = curvilinear_coord;
		
	}
	
	/**
	 * Ends the current lap file but keeps myFileManager: it cancels the timer and closes the file,
	 * then StartDataLog reuses the same manager for a new file, with a reset clock and a new
	 * timer. It is only called from a tick, under that tick's lock.
	 */
	private void StopLap() {
	
		if(save_timer != null){
			save_timer.cancel();
			save_timer.purge();
			save_timer = null;
		}
		
		myFileManager.closeLogFile();
		
		StartDataLog();
	}
	
	/**
	 * Maps a circuit id to a folder: -1 gives Logs, and 0 to 24 give circuits/ plus the table
	 * name, so 3 gives circuits/Misano. Higher ids give circuits/custom_ plus the id, so 30 gives
	 * circuits/custom_30.
	 */
	private String GetCircuitName(int circuitId, ArrayList<String> circuits_table ){
		
		if(circuitId ==  -1)
			return "Logs";
		
		String circuitFolder = "";
		
		circuitFolder = "circuits/";

		if( circuitId < circuits_table.size() )
			circuitFolder += circuits_table.get(circuitId);
		else
			circuitFolder += "custom_" + circuitId;
		
		return circuitFolder;
	}
			 
}
