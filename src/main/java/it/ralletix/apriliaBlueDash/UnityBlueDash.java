/*
 * Bridges a Unity player to one of three telemetry backends chosen by bike model. OpenSessionImpl
 * builds a settings object for the model and, for the two PMP2 families, a PMP2Connector that it
 * connects with a model-specific raw resource. Value getters ask the backends in one fixed order,
 * bdSettings, then pmp2Settings, then pmp2V4Settings, skipping any that lack the value, and return
 * the first one set, or zero or false when none is. Setters instead write to every set backend
 * that takes the value. CloseSessionImpl saves settings and disconnects the connector, so the
 * three fields are the shared state deciding which source answers each call.
 */
package it.ralletix.apriliaBlueDash;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

import it.ralletix.apriliaBlueDash.PMP2.PMP2Connector;
import it.ralletix.apriliaBlueDash.PMP2.PMP2Settings;
import it.ralletix.apriliaBlueDash.PMP2.PMP2V4Settings;

public class UnityBlueDash {
	
    /**
     * Backend for the RSV4 2015 and Tuono 2015 models, read and written through its public fields;
     * because every getter tests it first, a value it holds takes priority over both PMP2
     * backends.
     */
    private settings bdSettings;
    /**
     * Backend for the RS125 2015 and Tuono 125 models. Unlike the other two it is not rebuilt on
     * every open: OpenSessionImpl keeps an existing instance and only wraps a new connector around
     * it.
     */
    private PMP2Settings pmp2Settings;
    /**
     * Backend for the RSV4 2017, Tuono 2017, SHIVER900 and DORSODURO900 models, rebuilt on each
     * open of those models; it is the only source for navigator permission and navigator updates.
     */
    private PMP2V4Settings pmp2V4Settings;

    /**
     * Shared by both PMP2 backends and built around whichever one the last open prepared; opens of
     * the RSV4 2015 and Tuono 2015 models do not create one.
     */
    private PMP2Connector pmp2Connector;

    /**
     * Starts with no backend, so every getter returns its zero default until OpenSessionImpl
     * succeeds.
     */
    public UnityBlueDash() {
        bdSettings = null;
        pmp2Settings = null;
        pmp2Connector = null;
        pmp2V4Settings = null;

    }

    // BlueDash interfaces
    public int OpenSessionImpl(int bike_model, String unityPersistentDataPath)
    {
        // Returns 1 if setup or the Bluetooth check fails, otherwise 0. A model outside 1 to 8
        // matches no branch and also returns 0, without creating any backend. The PMP2 backends
        // that earlier sessions of other models left set are dropped here.
        boolean status = true;

        // RS125 family: drops the V4 backend, builds pmp2Settings only when none is left from an
        // earlier session, then builds a new connector either way.
        if (bike_model == BikeModel.RS125_2015 || bike_model == BikeModel.TUONO_125) { // RS125
            pmp2V4Settings = null;
            if (pmp2Settings == null) {
                // Settings setup needs an Android Context, taken from the Unity activity's
                // application context.
                Context context = UnityPlayer.currentActivity.getApplicationContext();
                pmp2Settings = new PMP2Settings();
                pmp2Settings.unityPersistentDataPath = unityPersistentDataPath;
                // zeroSettings reports success, but stored defaults are loaded before that status
                // is tested; on failure the half-built settings are dropped so the next open
                // starts over.
                status = pmp2Settings.zeroSettings(context);
                pmp2Settings.retrieveDataFromDefaults();
                if (!status || !IsBluetoothEnabled())
                {
                    pmp2Settings = null;
                    System.out.println("[UnityBlueDash]: error initializing pmp2Settings");
                    return 1;
                }
            }
            // Reached both after a fresh setup and when pmp2Settings was kept, in which case no
            // Bluetooth check runs on this open.
            pmp2Connector = new PMP2Connector(pmp2Settings);
            // The connector is given the raw resource identifier for this model family; the 2017
            // branch passes a different one.
            pmp2Connector.Connect(R.raw.rs125);
        } else if (bike_model == BikeModel.RSV42015 || bike_model == BikeModel.TUONO2015) {
            pmp2Settings = null;
            pmp2V4Settings = null;
            // After this line bdSettings is non-null, so only a disabled Bluetooth adapter sends
            // control to the else branch.
            if (bdSettings == null) bdSettings = new settings();
            if (bdSettings != null && IsBluetoothEnabled()) {
                bdSettings.bike_model = bike_model;
                bdSettings.unityPersistentDataPath = unityPersistentDataPath;
                // This branch creates no PMP2Connector, so IsConnectionFailed returns false while
                // this backend is active.
                bdSettings.zeroSetting();
            } else {
                bdSettings = null;
                System.out.println("[UnityBlueDash Debug]: bdSettings == null");
                return 1;
            }
        } else if (bike_model == BikeModel.RSV42017 || bike_model == BikeModel.TUONO2017 || bike_model == BikeModel.SHIVER900 || bike_model == BikeModel.DORSODURO900) {
        	// Unlike the RS125 branch, a fresh V4 settings object is built on every open of these
        	// models.
        	pmp2Settings = null;
        	Context context = UnityPlayer.currentActivity.getApplicationContext();
            pmp2V4Settings = new PMP2V4Settings();
            pmp2V4Settings.bike_model = bike_model;
            // Only the RSV4 2017 and Tuono 2017 constants enable CAN roll; GetRollImpl later reads
            // this flag to choose between the CAN roll and the gravity-based value.
            pmp2V4Settings.SetReadRollFromCan(bike_model == BikeModel.RSV42017 || bike_model == BikeModel.TUONO2017);
            pmp2V4Settings.unityPersistentDataPath = unityPersistentDataPath;
            status = pmp2V4Settings.zeroSettings(context);
            pmp2V4Settings.retrieveDataFromDefaults();
            
            // Same failure handling as the RS125 branch: the new settings are dropped and 1 is
            // returned before any connector is made.
            if (!status || !IsBluetoothEnabled()) {
                pmp2V4Settings = null;
                System.out.println("[UnityBlueDash]: error initilizing pmp2V4Settings");
                return 1;
	        }
	        pmp2Connector = new PMP2Connector(pmp2V4Settings);
	        pmp2Connector.Connect(R.raw.rsv4);
        }
        return 0;
    }
    
    /**
     * Only the V4 backend carries the navigator permission; any other session reports false.
     */
    public boolean isNavigatorAllowed() {
        return pmp2V4Settings != null ? pmp2V4Settings.m_is_navigatior_allowed : false;
    }
    
    public boolean IsBluetoothEnabled() {
        // getDefaultAdapter returns null on a device without Bluetooth, which counts as disabled
        // here.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Only bdSettings tracks authentication itself; for either PMP2 backend the answer is just
     * whether the adapter is enabled, and with no backend it is false.
     */
    public boolean IsBluetoothAuthenticated() {
        if (bdSettings != null) return bdSettings.bluetoothAuthenticated;
        else if (pmp2Settings != null || pmp2V4Settings != null) return IsBluetoothEnabled();
        return false;
    }

    /**
     * True only when the backend's own failure flag is set and the connector has either passed
     * three search attempts or stopped searching. Example: flag set, attempt 2, still searching
     * gives false; the same at attempt 4 gives true. With bdSettings or no connector it is false.
     */
    public boolean IsConnectionFailed() {
        if (pmp2Settings != null && pmp2Connector != null) return (((pmp2Connector.getSearchingAttempt() > 3) || !pmp2Connector.IsSearching()) && (pmp2Settings.getConnectionFailed()));
        else if (pmp2V4Settings != null && pmp2Connector != null) return (((pmp2Connector.getSearchingAttempt() > 3) || !pmp2Connector.IsSearching()) && (pmp2V4Settings.getConnectionFailed()));
        return false;
    }

    /**
     * Only bdSettings and the connector are released. pmp2Settings and pmp2V4Settings stay set, so
     * getters keep returning their last values and the next RS125 open reuses pmp2Settings, until
     * a session of another model opens.
     */
    public void CloseSessionImpl()
    {
        // bdSettings is saved and released even when no connector exists, since its models never
        // create one.
        if(bdSettings != null) {
            bdSettings.saveDataInDefaults();
            bdSettings = null;
        }

        // PMP2 settings are saved only when a connector exists, and are saved before Disconnect
        // runs.
        if(pmp2Connector != null)
        {
            if(pmp2Settings != null) pmp2Settings.saveDataInDefaults();
            if(pmp2V4Settings != null) pmp2V4Settings.saveDataInDefaults();
            pmp2Connector.Disconnect();
            pmp2Connector = null;
        }
    }

    /**
     * The RS125 value is cast to int, which truncates toward zero if it holds a fraction.
     */
    public int GetGearImpl()
    {
        if (bdSettings != null) return bdSettings.sensore_folle;
        else if (pmp2Settings != null) return (int)pmp2Settings.GetSensoreFolle();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetSensoreFolle();
        else return 0;
    }

    /**
     * The RS125 speed is divided by 1.06 before return, e.g. a filtered 106.0 becomes 100.0; the
     * other backends are returned unscaled.
     */
    public double GetSpeedImpl()
    {
        if (bdSettings != null) return bdSettings.vbody_filt;
        else if (pmp2Settings != null) return pmp2Settings.GetSpeedFilter() / 1.06;
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetVBodyFilt();
        else return 0.0;
    }

    /**
     * Every backend's roll is negated, so a stored 30.0 is reported as -30.0; the V4 backend picks
     * CAN roll or the gravity value by the flag set at open.
     */
    public double GetRollImpl()
    {
        if (bdSettings != null) return -bdSettings.roll_can_filter;
        else if (pmp2Settings != null) return -pmp2Settings.GetGravityFilter();
        else if (pmp2V4Settings != null) return pmp2V4Settings.ReadRollFromCan() ? -pmp2V4Settings.GetRollCanFilter() : -pmp2V4Settings.GetGravityFilter();
        else return 0.0;
    }

    /**
     * Returns the same value as GetTripAverageSpeedImpl for every backend.
     */
    public double GetAverageSpeedImpl()
    {
        if (bdSettings != null) return bdSettings.speed_media;
        else if (pmp2Settings != null) return pmp2Settings.GetSpeedMedia();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetSpeedMedia();
        else return 0.0;
    }

    public double GetRPMImpl()
    {
        if (bdSettings != null) return bdSettings.rpm_filter;
        else if (pmp2Settings != null) return pmp2Settings.GetRpmFilter();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetRpmFilter();
        else return 0.0;
    }

    public double GetAccelerationImpl()
    {
        if (bdSettings != null) return bdSettings.acc_platform_filt4;
        else if (pmp2Settings != null) return pmp2Settings.GetAccFilter();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetAccPlatformFilt4();
        else return 0.0;
    }

    public double GetLatAccelerationImpl()
    {
        if (bdSettings != null) return bdSettings.acc_lat_filter;
        else if (pmp2Settings != null) return pmp2Settings.GetAccLatFilter();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetAccLatFilter();
        else return 0.0;
    }

    public double GetPowerImpl()
    {
        if (bdSettings != null) return bdSettings.potenza_filter;
        else if (pmp2Settings != null) return pmp2Settings.GetPotenzaFilter();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetPotenzaFilter();
        else return 0.0;
    }

    public double GetTorqueImpl()
    {
        if (bdSettings != null) return bdSettings.torque_filter;
        else if (pmp2Settings != null) return pmp2Settings.GetTorqueFilter();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetTorqueFilter();
        else return 0.0;
    }

    public double GetGasImpl()
    {
        if (bdSettings != null) return bdSettings.gas_filt;
        else if (pmp2Settings != null) return pmp2Settings.GetGasFilter();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetGasFilter();
        else return 0.0;
    }

    public double GetPowerResImpl()
    {
        if (bdSettings != null) return bdSettings.power_reserve;
        else if (pmp2Settings != null) return pmp2Settings.GetPowerReserve();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetPowerReserve();
        else return 0.0;
    }

    public double GetSlipImpl()
    {
        if (bdSettings != null) return bdSettings.tcslip_lp_filt;
        else if (pmp2Settings != null) return pmp2Settings.GetSlipFilter();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetTcslipLpFilt();
        else return 0.0;
    }

    public double GetFuelConsumptionImpl()
    {
        if (bdSettings != null) return bdSettings.fuelConsumption_kml_filter;
        else if (pmp2Settings != null) return pmp2Settings.GetFuelConsumptionKmlFilter();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetFuelConsumptionKmlFilter();
        else return 0.0;
    }

    public double GetWaterTempImpl()
    {
        if (bdSettings != null) return bdSettings.waterTemp_filter;
        // A plain if instead of else if gives the same result, since the bdSettings line already
        // returns.
        if (pmp2Settings != null) return pmp2Settings.GetWaterTempFilter();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetWaterTempFilter();
        else return 0.0;
    }

    /**
     * ATC reference, system activation, ATC level, AWC level, APRC status, track warning and view
     * switch have no RS125 source, so an RS125 session gets 0 from each.
     */
    public int GetAtcReferenceImpl() {
    	if (bdSettings != null) return bdSettings.ref_level_atc_ralletix;
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetRefLevelAtc();
        else return 0;
    }
    
    public int GetSystemActivatedImpl() {
    	if (bdSettings != null) return bdSettings.irace_active_can;
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetIraceActiveCan();
        else return 0;
    }
    
    public int GetATClevelImpl() {
    	if (bdSettings != null) return bdSettings.traclevel;
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetTracLevel();
        else return 0;
    }
    
    public int GetAWClevelImpl() {
    	if (bdSettings != null) return bdSettings.awc_level;
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetAwcLevel();
        else return 0;
    }
    
    /**
     * Ideal gear and the gear-change alpha come from all three backends, unlike the ATC group
     * above.
     */
    public int GetIdealGearImpl()
    {
        if  (bdSettings != null) return bdSettings.indice_marcia;
        else if (pmp2Settings != null) return pmp2Settings.GetIndiceMarcia();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetIndiceMarcia();
        else return 0;
    }

    public double GetGearAlphaImpl() {

        if (bdSettings != null) return bdSettings.change_gear_alpha;
        else if (pmp2Settings != null) return pmp2Settings.GetChageGearAlpha();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetChageGearAlpha();
        else return 0.0;
    }

    /**
     * Negated like roll, so a stored 2.5 reads as -2.5.
     */
    public double GetTrackWarningImpl()
    {
        if (bdSettings != null) return -bdSettings.warning_ralletix;
        else if(pmp2V4Settings != null) return -pmp2V4Settings.GetWarningRalletix();
        else return 0.0;
    }

    public int GetAprcStatusImpl()
    {
        if (bdSettings != null) return bdSettings.aprc_status;
        else if (pmp2V4Settings != null) return (int)pmp2V4Settings.GetAprcStatus();
        else return 0;
    }

    public double GetVbattImpl()
    {
        if (bdSettings != null) return bdSettings.vBatt_filter;
        if (pmp2Settings != null) return pmp2Settings.GetVBattFilter();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetVBattFilter();
        else return 0.0;
    }

    /**
     * Returns the same value as GetTripAverageConsImpl for every backend.
     */
    public double GetAverageFuelConsImpl()
    {
        if (bdSettings != null) return bdSettings.fuelConsumption_lh_medio;
        if (pmp2Settings != null) return pmp2Settings.GetFuelConsumptionLhAvg();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetFuelConsumptionLhAvg();
        else return 0.0;
    }

    /**
     * The PMP2 backends hold a boolean, mapped to 1 for true and 0 for false to match the integer
     * bdSettings field.
     */
    public int GetExitImpl() {
        if (bdSettings != null) return bdSettings.exit_app;
        else if (pmp2Settings != null) return pmp2Settings.GetExitApp() ? 1 : 0;
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetExitApp() ? 1 : 0;
        else return 0;
    }
    public int GetSwitchViews() {
        if (bdSettings != null) return bdSettings.switch_views;
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetSwitchView();
        else return 0;
    }

    /**
     * An int from every backend, unlike the slip value from GetSlipImpl, which is a double.
     */
    public int GetSlipWarnImpl() {
        if (bdSettings != null) return bdSettings.warning_slip_int;
        else if (pmp2Settings != null) return pmp2Settings.GetWarningSlip();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetWarningSlip();
        else return 0;
    }

    public double Getlatitude()
    {
        if (bdSettings != null) return bdSettings.GetLatitude();
        if (pmp2Settings != null) return pmp2Settings.GetLatitude();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetLatitude();
        else return 0.0;
    }

    public double Getlongitude()
    {
        if (bdSettings != null) return bdSettings.GetLongitude();
        if (pmp2Settings != null) return pmp2Settings.GetLongitude();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetLongitude();
        else return 0.0;
    }
    public double GetAccuracy()
    {
        if (bdSettings != null) return bdSettings.accuracy_gps;
        if (pmp2Settings != null) return pmp2Settings.GetAccuracyGps();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetAccuracyGps();
        else return 0.0;
    }
    /**
     * Trip distance, maximum speed, average speed, average consumption and maximum roll are the
     * values ResetTripValueImpl clears.
     */
    public double GetTripDistanceImpl()
    {
        if (bdSettings != null) return bdSettings.distanzaTotale;
        else if (pmp2Settings != null) return pmp2Settings.GetDistanzaTotale();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetDistanzaTotale();
        else return 0.0;
    }

    public double GetTripMaxSpeedImpl()
    {
        if (bdSettings != null) return bdSettings.speed_max;
        else if (pmp2Settings != null) return pmp2Settings.GetSpeedMax();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetSpeedMax();
        return 0.0;
    }

    public double GetTripAverageSpeedImpl()
    {
        if (bdSettings != null) return bdSettings.speed_media;
        else if (pmp2Settings != null) return pmp2Settings.GetSpeedMedia();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetSpeedMedia();
        return 0.0;
    }

    public double GetTripAverageConsImpl()
    {
        if (bdSettings != null) return bdSettings.fuelConsumption_lh_medio;
        else if (pmp2Settings != null) return pmp2Settings.GetFuelConsumptionLhAvg();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetFuelConsumptionLhAvg();
        return 0.0;
    }

    public double GetTripMaxRollImpl()
    {
        if (bdSettings != null) return bdSettings.rollio_max;
        else if (pmp2Settings != null) return pmp2Settings.GetRollioMax();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetRollioMax();
        return 0.0;
    }

    public double GetLapTag()
    {
        if (bdSettings != null) return bdSettings.lap_tag;
        else if (pmp2Settings != null) return pmp2Settings.GetLapTag();
        else if (pmp2V4Settings != null) return pmp2V4Settings.GetLapTag();
        else return 0.0;
    }

    /**
     * Unlike the getters, this resets every backend that is set, not just the first. bdSettings
     * has its fields written directly, including its time total, while each PMP2 backend gets one
     * reset call per value.
     */
    public void ResetTripValueImpl()
    {
        if (bdSettings != null) {
            bdSettings.rollio_max = 0.0;
            bdSettings.distanzaTotale = 0.0;
            bdSettings.speed_max = 0.0;
            bdSettings.speed_media = 0.0;
            // Both fuel consumption values restart at 0.0001 rather than zero, while the distance,
            // speed and time fields restart at 0.0.
            bdSettings.fuelConsumption_lh_medio = 0.0001;

            bdSettings.distanza_iniziale = 0.0;
            bdSettings.speed_iniziale = 0.0;
            bdSettings.fuelConsumption_lh_total = 0.0001;
            bdSettings.deltaInitTimeTotal = 0.0;
        }
        if (pmp2Settings != null)
        {
            pmp2Settings.ResetRollioMax();
            pmp2Settings.ResetDistanzaTotale();
            pmp2Settings.ResetSpeedMax();
            pmp2Settings.ResetSpeedMedia();
            pmp2Settings.ResetFuelConsumptionLhAvg();
            pmp2Settings.ResetDistanzaIniziale();
            pmp2Settings.ResetSpeedIniziale();
            pmp2Settings.ResetFuelConsumptionLhTotale();
        }
        if(pmp2V4Settings != null)
        {
            pmp2V4Settings.ResetRollioMax();
            pmp2V4Settings.ResetDistanzaTotale();
            pmp2V4Settings.ResetSpeedMax();
            pmp2V4Settings.ResetSpeedMedia();
            pmp2V4Settings.ResetFuelConsumptionLhAvg();
            pmp2V4Settings.ResetDistanzaIniziale();
            pmp2V4Settings.ResetSpeedIniziale();
            pmp2V4Settings.ResetFuelConsumptionLhTotale();
        }
    }

    /**
     * The V4 backend takes a boolean, so any status above 0 is true and 0 or a negative value is
     * false; pmp2Settings is not given the I-race status.
     */
    public void SetIraceStatusImpl(int irace_status)
    {
        if (bdSettings != null) bdSettings.irace_status = irace_status;
        if (pmp2V4Settings != null) pmp2V4Settings.SetIRaceStatus(irace_status > 0);
    }

    public void SetAWCLevelRequestImpl(int level)
    {
        // Clamped to 1..3 before storing: 0 becomes 1, 5 becomes 3, 2 stays 2. The same clamped
        // value goes to the V4 backend, and an RS125 session ignores the request.
        if (bdSettings != null) bdSettings.awc_req = Math.max(1, Math.min(3, level));
        if (pmp2V4Settings != null)
            pmp2V4Settings.SetAwcReq(Math.max(1, Math.min(3, level)));
    }

    public void SetATCLevelRequestImpl(int level)
    {
        // Clamped to 1..8 the same way: -1 becomes 1, 12 becomes 8, and pmp2Settings again
        // receives nothing.
        if (bdSettings != null) bdSettings.atc_req = Math.max(1, Math.min(8, level));
        if (pmp2V4Settings != null)
            pmp2V4Settings.SetAtcReq(Math.max(1, Math.min(8, level)));
    }

    public void SetIdealSpeedImpl(double ideal_speed)
    {
        if (bdSettings != null) bdSettings.ideal_speed = ideal_speed;
        if (pmp2Settings != null) pmp2Settings.SetIdealSpeed(ideal_speed);
        if (pmp2V4Settings != null) pmp2V4Settings.SetIdealSpeed(ideal_speed);
    }

    /**
     * The device coordinates go to the PMP2 backends' SetLatitude and SetLongitude, while the
     * snapped pair and the curvilinear coordinate go to their own setters; bdSettings stores all
     * five as fields.
     */
    public void SetGpsImpl(double lat_device, double lon_device, double lat_snapping, double lon_snapping, double curvilinear_coord)
    {
        if (bdSettings != null)
        {
            bdSettings.lat_device = lat_device;
            bdSettings.lon_device = lon_device;
            bdSettings.lon_snapping = lon_snapping;
            bdSettings.lat_snapping = lat_snapping;
            bdSettings.curvilinear_coord = curvilinear_coord;
        }
        if (pmp2Settings != null)
        {
            pmp2Settings.SetLatitude(lat_device);
            pmp2Settings.SetLongitude(lon_device);
            pmp2Settings.SetLonSnapping(lon_snapping);
            pmp2Settings.SetLatSnapping(lat_snapping);
            pmp2Settings.SetCurvilinearCoord(curvilinear_coord);
        }
        if(pmp2V4Settings != null)
        {
            pmp2V4Settings.SetLatitude(lat_device);
            pmp2V4Settings.SetLongitude(lon_device);
            pmp2V4Settings.SetLonSnapping(lon_snapping);
            pmp2V4Settings.SetLatSnapping(lat_snapping);
            pmp2V4Settings.SetCurvilinearCoord(curvilinear_coord);
        }
    }

    public void SetLaptimeImpl(double laptime)
    {
        if (bdSettings != null) bdSettings.laptime = laptime;
        if (pmp2Settings != null) pmp2Settings.SetLapTime(laptime);
        if (pmp2V4Settings != null) pmp2V4Settings.SetLapTime(laptime);
    }

    /**
     * Any setting above 0 enables logging on the PMP2 backends, while bdSettings keeps the raw
     * integer, e.g. 2 enables logging there and is stored as 2 in bdSettings.
     */
    public void SetDataRecordingImpl(int datalog_setting)
    {
        if (bdSettings != null) bdSettings.datalog_setting = datalog_setting;
        if (pmp2Settings != null) pmp2Settings.EnableDataLogging(datalog_setting > 0);
        if (pmp2V4Settings != null) pmp2V4Settings.EnableDataLogging(datalog_setting > 0);
    }

    /**
     * Sets the lap-completed marker to 1 on every backend that is set; nothing in this class
     * clears it.
     */
    public void SetLapCompletedImpl()
    {
        if (bdSettings != null) bdSettings.lapCompleted = 1;
        if (pmp2Settings != null) pmp2Settings.SetLapCompleted(1);
        if (pmp2V4Settings != null) pmp2V4Settings.SetLapCompleted(1);
    }

    /**
     * Only bdSettings and the V4 backend are told of the change, and it does not swap backends,
     * which only OpenSessionImpl chooses.
     */
    public void SetBikeModelImpl(int bike_model)
    {
        if (bdSettings != null) bdSettings.bike_model = bike_model;
        if (pmp2V4Settings != null) pmp2V4Settings.SetBikeModel(bike_model);
    }
    
    public void SetCurrentCircuitImpl(int circuit_id)
    {
        if (bdSettings != null) bdSettings.circuit_id = circuit_id;
        if (pmp2Settings != null) pmp2Settings.SetCircuitId(circuit_id);
        if (pmp2V4Settings != null) pmp2V4Settings.SetCircuitId(circuit_id);
    }
    
    // NAVIGATOR INTERFACE
    public void UpdateDashboardNavigatorInfo(int icon_type, int distance, int navinfow, int navinfoh, boolean showwarning, int arrow_deg, 
    								boolean showdistance, int warnings, int displaywarning, int warning_wdt, boolean showicon, 
    								String navinfot, boolean visible, boolean gps, boolean mute)
    {
        // Navigator updates reach only the V4 backend and are dropped for any other session,
        // matching isNavigatorAllowed.
        if (pmp2V4Settings != null) {
            pmp2V4Settings.updateDashboardNavigatorInfo(icon_type, distance, navinfow, navinfoh, showwarning, arrow_deg, showdistance, 
            		  					  			warnings, displaywarning, warning_wdt, showicon, navinfot, 
            		  					  			visible, gps, mute);
        }
    }
}
