/*
 * Turns raw vehicle channel values, which arrive as a map of DQData lists, into scaled physical
 * quantities and derived figures: torque, fuel use, slip, thrust, power, gear and shift hints. The
 * lookup tables for these come from raw CSV resources. zeroSettings must run first: it opens the
 * preferences, starts location updates, loads the tables and resets state, restoring the trip
 * totals saved at the end of the previous session. startFiltering then copies accelerometer and
 * gyroscope readings into shared arrays and runs variable_filtering_function every 30 ms on a
 * Timer thread. Each tick low-pass filters the latest values, integrates distance, fuel and time,
 * estimates roll and gear, and drives data logging. When the filtered battery voltage falls after
 * having passed 5, or updates stop arriving, a tick stops filtering, saves the totals and raises
 * the flag returned by GetExitApp.
 */
package it.ralletix.apriliaBlueDash.PMP2;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.Log;

import com.dralelix.sdk.core.DQData;

import it.ralletix.apriliaBlueDash.DataLog;
import it.ralletix.apriliaBlueDash.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

// Processes received physical values and computes
// filtered and derived values
public class PMP2Settings implements IPMP2Settings {

    /**
     * Must run before startFiltering, because it assigns m_context, userDefaults and
     * myLocationManager, which the timer tick and the getters read. It returns false at the first
     * table file that fails to load. Location updates have already started by then, and fields not
     * yet loaded keep their earlier values.
     */
    public boolean zeroSettings(Context context) {
        this.m_context = context;

        //
        // get SharedPrefarence
        //
        userDefaults = m_context.getSharedPreferences(sharedPreferenceFileName, Context.MODE_PRIVATE);

        //
        // Init Locationmanager
        //
        myLocationManager = LocationManager.getInstance();
        // The singleton's lastLocation is copied on every filter tick, and it is read directly by
        // GetLatitude and GetLongitude while filtering is off.
        myLocationManager.allocObj();
        myLocationManager.startStandardUpdate();

        // initialize calibration matrices
        if (!initializeMatrix(context)) {
            return false;
        }
        // initialize variables
        if (!initVariables(context)) {
            return false;
        }
        return true;
    }

    /**
     * Scales the 4500 ms no-data timeout checked in vBattFilter_fnc; with a multiplier of 2 the
     * session ends after 9000 ms without a call to updatePhysicalValues.
     */
    @Override
    public void setThresholdMultiplier(long thresholdMultiplier) {
        m_thresholdMultiplier = thresholdMultiplier;
    }

    /**
     * Only stored here and cleared by initVariables; nothing else in this class reads the flag.
     */
    @Override
    public void setConnectionFailed(boolean connectionFailed) {
        pmp2_connectionFailed = connectionFailed;
    }

    @Override
    public boolean getConnectionFailed() {
        return pmp2_connectionFailed;
    }

    @Override
    public void startFiltering() {
        // Needs the context stored by zeroSettings. Both sensors report to sensorEventListener,
        // which copies their values into mAcc and mGyro for rollioFilter_fnc.
        sensorManager = (SensorManager) m_context.getSystemService(m_context.SENSOR_SERVICE);
        sensorManager.registerListener(sensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(sensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                SensorManager.SENSOR_DELAY_FASTEST);

        // The 30 ms period must match pmp2_variableFiltering_timeInterval (0.03 s), which each
        // tick uses as its time step for distance, fuel, trip time and acceleration. Changing one
        // without the other skews those figures. Timer runs the task on its own background thread,
        // so a tick reads the fields that updatePhysicalValues writes from its caller's thread.
        filterTimer = new Timer();
        filterTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                variable_filtering_function();
            }
        }, 0, 30);
    }

    @Override
    public void stopFiltering() {
        // The null checks let this run more than once; a session end in vBattFilter_fnc calls it
        // and then saveDataInDefaults calls it again. Clearing filterTimer also makes GetLatitude
        // and GetLongitude read the location manager directly.
        if(filterTimer!=null){
            filterTimer.cancel();
            filterTimer = null;
        }
        if(sensorManager!=null){
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * Each call overwrites the raw values that the timer filters and stamps the current time. The
     * stamp arms the integration in variable_filtering_function and feeds the no-data timeout. A
     * channel missing from the map reads as 0.
     */
    @Override
    public void updatePhysicalValues(Map<String, List<DQData>> map) {
        // update physical values for pmp2
        pmp2_lastUpdatePhysicalValues = System.currentTimeMillis();
        // Raw channels are scaled here: battery in tenths, wheel speeds in hundredths, water
        // temperature offset by 40. Gas percent is mapped onto 3 to 85, so gas 50 gives
        // 50/100*82+3 = 44; farfallaComputation inverts this to get gas_filt.
        vBatt = getDoubleValueFromMap(map, "battery_voltage") / 10;
        rpm = getDoubleValueFromMap(map, "engine_speed");
        vel_ant = getDoubleValueFromMap(map, "front_speed") / 100;
        vel_post = getDoubleValueFromMap(map, "rear_speed") / 100;
        water_temp = getDoubleValueFromMap(map, "water_temp") - 40;
        farfalla = (getDoubleValueFromMap(map, "gas") / 100) * 82 + 3;

        // Vehicle speed follows the rear wheel; the range clamp comes further down.
        speed = vel_post;
        // compute torque based on demo RS125 calibration matrix
        torque = matrixComputation(farfalla, rpm, matrixCoppia_RS125, pmp2_colonneRS125_torque, pmp2_righeRS125_torque);
        // compute fuel consumption based on demo RS125 calibration matrix

        // convert value from consumption to lh
        fuelConsumption_lh = matrixComputation(farfalla, rpm, matrixFuel_RS125, pmp2_colonneRS125_fuel, pmp2_righeRS125_fuel) * 60 / 1000000 / 0.72 * rpm / 2;

        // The table value above is multiplied by 60/1000000/0.72 and by rpm/2, so 20 at 6000 rpm
        // gives 20*60/1000000/0.72*3000 = 5.0 l/h. The overrides use rpm before its 0..15000 clamp
        // and run in order, so later ones win. Closed throttle (farfalla at most 3, which gas 0
        // maps to) above 4500 rpm gives 0, closed throttle from 300 to 2500 rpm gives 0.05, and
        // under 300 rpm gives 0 whatever the throttle.
        if (rpm > 4500 && farfalla <= 3)
            fuelConsumption_lh = 0;
        if (rpm >= 300 && rpm <= 2500 && farfalla <= 3)
            fuelConsumption_lh = 0.05;
        if (rpm < 300) {
            fuelConsumption_lh = 0;
        }

        // convert fuel consumption value from lh to km/l
        fuelConsumption_kml = (fuelConsumption_lh > 0.01) ? (speed / fuelConsumption_lh) : 60;

        // At or below 0.01 l/h the ratio is replaced by 60, and results are held within 0..60; 100
        // km/h at 5 l/h gives 20. speed is still the unclamped rear speed here.
        if (fuelConsumption_kml <= 0)
            fuelConsumption_kml = 60;
        if (fuelConsumption_kml > 60)
            fuelConsumption_kml = 60;

        // compute slip as the difference between front speed and rear
        // speed normalized using rear speed
        if (vel_post > 4) {
            // The rear wheel is scaled by 0.99 before comparing: rear 100 and front 90 give
            // (99-90)/99*100 ≈ 9.1. The guard above 4 keeps the divisor away from zero.
            slip = ((vel_post * 0.99 - vel_ant) / (vel_post * 0.99)) * 100;
        } else {
            slip = 0;
        }
        // torque_filter is the timer's filtered value from the latest tick, so slip reads 0 while
        // filtered torque is near zero.
        if (torque_filter <= 0.1) {
            slip = 0;
        }

        // sensore_folle is written by gear_calc and indexes tau below; values above 7 are reset to
        // neutral first.
        if (sensore_folle > 7) {
            sensore_folle = 0;
        }

        // Negative speeds and speeds over 500 become 0, and values between 180 and 500 are capped
        // at 180. The fuel figures above already used the unclamped value.
        if (speed < 0 || speed > 500) {
            speed = 0;
        } else if (speed > 180) {
            speed = 180;
        }

        if (rpm > 15000) {
            rpm = 15000;
        } else if (rpm < 0) {
            rpm = 0;
        }
        // speed_max follows the timer's filtered speed, and only while raw rpm is at least 2000.
        if ((speed_filter >= speed_max) && (rpm >= 2000))
            speed_max = speed_filter;

        // compute thrust for RS125 according to the gear ratio table
        thrust = tau[sensore_folle] * torque / 0.31F / 9.81 * 0.75f;

        // The thrust above uses tau for the current gear: gear 1 with torque 20 gives
        // 10.83*20/0.31/9.81*0.75 ≈ 53.4, and neutral (index 0) gives 0. Power uses the filtered
        // rpm and torque: 10000 rpm and 20 give 10000*20/60*6.28/1000 ≈ 20.9.
        potenza = (rpm_filter * torque_filter) / 60 * 6.28 / 1000;
    }

    public double GetVelAnt() {
        return vel_ant;
    }

    public double GetVelPost() {
        return vel_post;
    }

    public double GetSensoreFolle() {
        return sensore_folle;
    }

    public double GetSpeedFilter() {
        return speed_filter;
    }

    public double GetGravityFilter() {
        return gravity_filter;
    }

    public double GetFuelConsumptionLhAvg() {
        return fuelConsumption_lh_medio;
    }

    /**
     * 0.0001 matches the default in initVariables and retrieveDataFromDefaults. While integration
     * is armed, the next tick recomputes this average from distanzaTotale and
     * fuelConsumption_lh_total, so the reset value lasts only one tick.
     */
    public void ResetFuelConsumptionLhAvg() {
        fuelConsumption_lh_medio = 0.0001F;
    }

    /**
     * The total is the divisor of fuelConsumption_lh_medio, so after this reset the average comes
     * from the whole distance over only the fuel counted since.
     */
    public void ResetFuelConsumptionLhTotale() {
        fuelConsumption_lh_total = 0.0001F;
    }

    public boolean GetExitApp() {
        return exit_app;
    }

    public int GetWarningSlip() {
        return warning_slip_int;
    }

    public double GetDistanzaTotale() {
        return distanzaTotale;
    }

    /**
     * distanzaTotale is also the numerator of speed_media and fuelConsumption_lh_medio; unlike
     * ResetSpeedMedia, this leaves deltaInitTimeTotal running.
     */
    public void ResetDistanzaTotale() {
        distanzaTotale = 0.0F;
    }

    public void ResetDistanzaIniziale() {
        distanza_iniziale = 0.0F;
    }

    public void ResetSpeedIniziale() {
        speed_iniziale = 0.0F;
    }

    public double GetSpeedMax() {
        return speed_max;
    }

    /**
     * The timer rebuilds the maximum from speed_filter in updatePhysicalValues once rpm reaches
     * 2000.
     */
    public void ResetSpeedMax() {
        speed_max = 0.0F;
    }

    public double GetSpeedMedia() {
        return speed_media;
    }

    /**
     * The average is the total distance over deltaInitTimeTotal, so both restart together.
     */
    public void ResetSpeedMedia() {
        distanzaTotale = 0.0;
        deltaInitTimeTotal = 0.0;
        speed_media = 0.0;
    }

    public double GetRpmFilter() {
        return rpm_filter;
    }

    public double GetAccFilter() {
        return acc_filter;
    }

    public double GetAccLatFilter() {
        return acc_lat_filter;
    }

    public double GetPotenzaFilter() {
        return potenza_filter;
    }

    public double GetTorqueFilter() {
        return torque_filter;
    }

    public double GetRollioMax() {
        return rollio_max;
    }

    /**
     * The next tick rebuilds it from the absolute filtered roll while filtered rpm is above 2000.
     */
    public void ResetRollioMax() {
        rollio_max = 0.0;
    }

    public double GetGasFilter() {
        return gas_filt;
    }

    public double GetPowerReserve() {
        return power_reserve;
    }

    public double GetSlipFilter() {
        return slip_filter;
    }

    public double GetFuelConsumptionKmlFilter() {
        return fuelConsumption_kml_filter;
    }

    public double GetWaterTempFilter() {
        return waterTemp_filter;
    }

    /**
     * Suggested gear from adaptive_revlimiter, held within 1..6.
     */
    public int GetIndiceMarcia() {
        return indice_marcia;
    }

    /**
     * Lies in -1..1: it rises toward 1 as rpm nears the upshift point and falls toward -1 below
     * the downshift point; it is 0 in neutral.
     */
    public double GetChageGearAlpha() {
        return change_gear_alpha;
    }

    public double GetVBattFilter() {
        return vBatt_filter;
    }

    /**
     * While the timer exists this returns the copy taken at the start of each tick; otherwise it
     * reads the location manager's latest fix, or 0.0 without one. A value stored by SetLatitude
     * is overwritten at the next tick that has a fix.
     */
    public double GetLatitude() {
        if (filterTimer != null)
            return latitude_android;
        Location lastLocation = myLocationManager.lastLocation;
        if (lastLocation != null) {
            return lastLocation.getLatitude();
        }
        return 0.0;
    }

    public double GetLongitude() {
        if (filterTimer != null)
            return longitude_android;
        Location lastLocation = myLocationManager.lastLocation;
        if (lastLocation != null) {
            return lastLocation.getLongitude();
        }
        return 0.0;
    }

    /**
     * Stored in the same field the tick refreshes from the location manager, so it persists only
     * while no fix is available.
     */
    public void SetLatitude(double latitude) {
        latitude_android = latitude;
    }

    public void SetLongitude(double longitude) {
        longitude_android = longitude;
    }

    public double GetSpeedGps() {
        return speed_gps;
    }

    public double GetAccuracyGps() {
        return accuracy_gps;
    }

    public double GetHeading() {
        return heading_gps;
    }

    /**
     * The lap and circuit setters below only store values for other code to read back;
     * initVariables sets circuit_id, lap_tag, curvilinear_coord and ideal_speed to -1.
     */
    public void SetCircuitId(int circuit_id) {
        this.circuit_id = circuit_id;
    }

    public int GetCircuitId() {
        return circuit_id;
    }

    public void SetLapTag(double lap_tag) {
        this.lap_tag = lap_tag;
    }

    public double GetLapTag() {
        return lap_tag;
    }

    public void SetLatSnapping(double lat_snapping) {
        this.lat_snapping = lat_snapping;
    }

    public double GetLatSnapping() {
        return lat_snapping;
    }

    public void SetLonSnapping(double lon_snapping) {
        this.lon_snapping = lon_snapping;
    }

    public double GetLonSnapping() {
        return lon_snapping;
    }

    public void SetCurvilinearCoord(double curvilinear_coord) {
        this.curvilinear_coord = curvilinear_coord;
    }

    public double GetCurvilinearCoord() {
        return curvilinear_coord;
    }

    public void SetLapTime(double laptime) {
        this.laptime = laptime;
    }

    public double GetLapTime() {
        return laptime;
    }

    public void SetIdealSpeed(double ideal_speed) {
        this.ideal_speed = ideal_speed;
    }

    public double GetIdealSpeed() {
        return ideal_speed;
    }

    /**
     * A positive value is consumed by CheckLapCompleted on the next tick, which clears it and
     * marks the lap in the running data log.
     */
    public void SetLapCompleted(int lapCompleted) {
        this.lapCompleted = lapCompleted;
    }

    public int GetLapCompleted() {
        return lapCompleted;
    }

    public boolean IsDataLogActive() {
        return datalog_setting;
    }

    /**
     * checkDataLog acts on the change at the next tick. Turning logging off stops a running log at
     * once, while turning it on starts one only when filtered rpm and speed are high enough.
     */
    public void EnableDataLogging(boolean fEnable) {
        datalog_setting = fEnable;
    }

    // member variables for PMP2
    int sensore_folle;
    double rpm;
    double speed;
    double speed_raw;
    double vBatt;
    double vBatt_filter;
    double fuelLevel;
    double fuelConsumption;
    double fuelConsumption_lh;
    double fuelConsumption_kml;
    double fuelConsumption_kml_minuto;
    int totalDeltaTime_fuelconskml_min;
    double counter_fuelconskml_min;
    double fuelConsumption_kml_minuto_tot;
    double fuelConsumption_kml_filter;
    double rearspeed_filter;
    double previous_speed;
    double frontspeed_filter;
    double frontspeed_filter2;
    double speed_average_filter;
    double speed_gain;
    double speed_media_filter;
    double tensione_sensore_out;
    double water_temp;

    double gas_filt;
    double gas;
    double farfalla;
    double farfalla_filter;
    double torque;
    double torque_can;
    double potenza;
    double potenza_filter;
    double fuelConsumption_lh_noSommatoria;
    double fuelConsumption_lh_medio;
    double fuelConsumption_lh_medio_filter;
    double fuelConsumption_lh_total;
    double distanzaTotale;
    double thrust;
    double slip;

    double thrust_filter;
    double slip_filter;

    /**
     * Forty slots, zeroed by initVariables.
     */
    double vbatt_filter_1sec[] = new double[PMP2_VBATT_FILTER_1SEC_VAL];
    /**
     * Indexed by the gear number in sensore_folle; index 0 is neutral and gives zero thrust.
     */
    double tau[] = {0, 10.83F, 8.23, 6.54, 5.40, 4.70, 3.80};

    /**
     * A compile-time constant, so the array field above may use it even though it is declared
     * later.
     */
    final static int PMP2_VBATT_FILTER_1SEC_VAL = 40;

    /**
     * Private preferences file holding the trip totals under the datiUtente keys.
     */
    private static final String sharedPreferenceFileName = "UnityAndroidBlueDashSettingsRSPreferences";

    // matrix and channel config array for torque and consumption computation
    double[][] matrixCoppia_RS125;
    /**
     * Rows follow the righe (rpm) axis and columns the colonne (throttle) axis. matrixComputation
     * reads zMatrix[row from y][column from x], and the torque and fuel lookups pass rpm as y and
     * farfalla as x.
     */
    double[][] matrixFuel_RS125;
    double[] pmp2_colonneRS125_torque;
    double[] pmp2_righeRS125_torque;
    double[] pmp2_colonneRS125_fuel;
    double[] pmp2_righeRS125_fuel;

    double torque_filter;
    double rpm_filter;
    double rpm_filter2;
    double distanza_iniziale;
    double speed_iniziale;
    double fuelcons_tot_iniziale;
    double speed_media;
    double speed_max;
    double rollio_filter;
    double rollio_max;
    double waterTemp_filter;
    double air_temp;
    double rpm_change_up;
    double rpm_change_down;
    double adaptive_rev_limiter;

    double efficienza_inst;
    double efficienza_avg;
    double power_reserve_filter;
    double power_reserve;
    double slide_driving2;

    double acc_filter;
    double gravity_filter;
    double acc_da_speedFilter;
    double roll_kal;
    double acc_X_raw_filter;
    double roll_lock_status;
    double roll_lock_sub_status;

    int ASR_state;
    int level_ASR;
    int stato_pneumatici;
    double raffreddamento;
    int warning_slip_int;
    int indice_marcia;

    boolean vbatt_over_5;
    boolean exit_app;

    double change_gear_alpha;
    int change_up_flg;
    int change_down_flg;

    int session_number;
    public String unityPersistentDataPath;

    private LocationManager myLocationManager;

    /**
     * Non-null only between startFiltering and stopFiltering; GetLatitude and GetLongitude test it
     * to decide where the position comes from.
     */
    Timer filterTimer;

    Context m_context;
    SharedPreferences userDefaults;

    // pmp2 coefficients for low pass filtering on
    // different values, in order to reduce noise
    // and oscillations
    double pmp2_coeffVbatt_lowFilter = 0.05;
    /**
     * Each filter computes out = out*(1-a) + in*a once per 30 ms tick. With a = 0.27, a step from
     * 0 to 100 reads 27 after one tick and about 46.7 after two; with a = 0.05 it reads only 5
     * after one tick.
     */
    double pmp2_coeffAcc_Plat_lowFilter = 0.025;
    double pmp2_coeffSpeed_lowFilter = 0.27;
    double pmp2_coeffWater_lowFilter = 0.12;
    double pmp2_coeffRpm_lowFilter = 0.27;
    double pmp2_coeffGas_lowFilter = 0.27;
    double pmp2_coeffRoll_lowFilter = 0.095;
    double pmp2_coeffTracslow_lowFilter = 0.07;
    double pmp2_coeffVbody_lowFilter = 0.2;
    double pmp2_coeffFuelcons_inst_lh_lowFilter = 0.27;
    double pmp2_coeffFuelcons_inst_kmlh_lowFilter = 0.27;
    double pmp2_coeffTcslip_lp_inst = 0.04;
    double pmp2_coeffAcc_lowFilter = 0.09;
    double pmp2_coeffAcc_lat_lowFilter = 0.15;
    double pmp2_coeffVelpost_lowFilter = 0.17;
    double pmp2_coeffVelant_lowFilter = 0.17;
    double pmp2_coeffTorque_lowFilter = 0.17;
    double pmp2_coeffThrust_lowFilter = 0.17;

    double pmp2_coeffEfficienza_lowFilter2 = 0.1;
    /**
     * State of efficienzaFilter, carried from tick to tick.
     */
    double pmp2_outEfficienzaLowFilter2 = 0.0;

    double pmp2_coeff_acc_x_lowFilter = 0.1;
    /**
     * State of acc_x_LowFilter_fnc, carried from tick to tick.
     */
    double pmp2_out_acc_x_LowFilter = 0.0;

    double pmp2_coeffPowerReserve_lowFilter = 0.2;

    double acc2 = 0.0;
    double vel_post = 0.0;
    double vel_ant = 0.0;
    double acc_lat_filter = 0.0;

    /**
     * The tick's time step in seconds; it must equal the Timer period of 30 ms.
     */
    float pmp2_variableFiltering_timeInterval = 0.03f;

    /**
     * Paired by index: pmp2_demand holds the values and pmp2_giri_array the rpm axis for the
     * power-reserve lookup.
     */
    double pmp2_demand[];
    double pmp2_giri_array[];

    /**
     * pmp2_speed_array is the axis for the efficiency lookups; pmp2_slip_array values against the
     * pmp2_speed_slip_array axis give the slip threshold for each speed.
     */
    double pmp2_speed_array[];
    double pmp2_speed_slip_array[];
    double pmp2_slip_array[];

    double speed_filter;
    double speed_filter2;
    double speed_filter_prec;

    /**
     * Set to true by the first gyroscope event and never cleared here; until then rollioFilter_fnc
     * uses 0 roll above 5 km/h.
     */
    boolean hasGyro = false;
    SensorManager sensorManager;
    /**
     * Written by sensorEventListener as sensor events arrive and read by the timer tick.
     */
    float mAcc[] = new float[3];
    float mGyro[] = new float[3];

    double autonomia_km;

    // PMP2 GPS Values
    double latitude_android = 0.0;
    double longitude_android = 0.0;
    /**
     * Refreshed from the location manager at the start of each tick that has a fix.
     */
    double speed_gps = 0.0;
    double accuracy_gps = 0.0;
    double heading_gps = 0.0;

    int lapCompleted;
    int circuit_id;
    double lat_snapping;
    double lon_snapping;

    double curvilinear_coord;
    double lap_tag;
    double laptime;
    double ideal_speed;

    double consumi_stabilizzato_prove[];
    double pmp2_voto_array[];

    /**
     * Trip time in hours, grown by 0.03/3600 per armed tick; it is the divisor of speed_media and
     * is restored across sessions.
     */
    double deltaInitTimeTotal;
    boolean datalog_setting;
    /**
     * Non-null only while a log is running; checkDataLog creates and drops it.
     */
    DataLog datalog;

    boolean pmp2_connectionFailed = false;

    //
    // PMP2 Methods
    //

    double matrixComputation(double xInput, double yInput, double zMatrix[][], double xArray[], double yArray[]) {
        // The lookup finds the nearest node of each axis and brackets the input between
        // neighbouring nodes. It starts from the value at the nearest node along y and adds one
        // slope correction along y and one along x. Both axes must ascend, since the clamps below
        // treat the first and last entries as the range, and inputs outside it are held at the
        // edge node.
        double xValues[] = {0, 0};
        double yValues[] = {0, 0};
        double dx1, dx2, dy1, dy2, value;
        double slopeY, slopeX;
        int xPos = 0, yPos = 0;
        int xLeftPosition, xRightPosition, yLeftPosition, yRightPosition;

        // check if user input is inside array boundaries:
        // if so assign it to xInput. If not, assign
        // maximum or minimum value to xInput
        if (xInput >= xArray[xArray.length - 1]) {
            xInput = xArray[xArray.length - 1];
        } else if (xInput <= xArray[0]) {
            xInput = xArray[0];
        }

        if (yInput >= yArray[yArray.length - 1]) {
            yInput = yArray[yArray.length - 1];
        } else if (yInput <= yArray[0]) {
            yInput = yArray[0];
        }

        // The search starts from a distance of 12000 and uses <=, so on a tie the later node wins:
        // an input of 30 between nodes 20 and 40 picks 40.
        double temp2 = 12000;

        // find nearest value of yInput inside yArray
        for (int yCount = 0; yCount < yArray.length; yCount++) {
            if (Math.abs(yArray[yCount] - yInput) <= temp2) {
                temp2 = Math.abs(yArray[yCount] - yInput);
                yPos = yCount;
            }
        }
        temp2 = 12000;
        // find nearest value of xInput inside xArray
        for (int xCount = 0; xCount < xArray.length; xCount++) {
            if (Math.abs(xArray[xCount] - xInput) <= temp2) {
                temp2 = Math.abs(xArray[xCount] - xInput);
                xPos = xCount;
            }
        }

        // set indexes of values surrouding yInput
        if ((yArray[yPos] - yInput) > 0) {
            // If the nearest node lies above the input, the bracket is the node before it and
            // itself; if it lies below, itself and the next; on an exact hit both ends are the
            // same node.
            yLeftPosition = yPos - 1;
            yRightPosition = yPos;
        } else if ((yArray[yPos] - yInput) < 0) {
            yRightPosition = yPos + 1;
            yLeftPosition = yPos;
        } else {
            yLeftPosition = yPos;
            yRightPosition = yPos;
        }

        //set indexes of values surrouding xInput
        if ((xArray[xPos] - xInput) > 0) {
            xLeftPosition = xPos - 1;
            xRightPosition = xPos;
        } else if ((xArray[xPos] - xInput) < 0) {
            xRightPosition = xPos + 1;
            xLeftPosition = xPos;
        } else {
            xLeftPosition = xPos;
            xRightPosition = xPos;
        }

        // make sure indexes of yInput are inside yArray
        if (yLeftPosition < 0) {
            yLeftPosition = 0;
        }
        if (yRightPosition > yArray.length - 1) {
            yRightPosition = yArray.length - 1;
        }

        // make sure indexes of xInput are inside xArray
        if (xLeftPosition < 0) {
            xLeftPosition = 0;
        }
        if (xRightPosition > xArray.length - 1) {
            xRightPosition = xArray.length - 1;
        }

        // values along x on the nearest row, values along y on the nearest column
        xValues[0] = zMatrix[yPos][xLeftPosition];
        xValues[1] = zMatrix[yPos][xRightPosition];

        // The y slope comes from the nearest column xPos and the x slope from the nearest row
        // yPos, so the result is the nearest node corrected by two one-dimensional slopes.
        yValues[0] = zMatrix[yLeftPosition][xPos];
        yValues[1] = zMatrix[yRightPosition][xPos];

        // Identical bracket ends would divide by zero; a spacing of 0.1 or less gives slope 0, so
        // the node value is used unchanged.
        if (Math.abs(xArray[xRightPosition] - xArray[xLeftPosition]) <= 0.1) {
            slopeX = 0;
        } else {
            slopeX = ((xValues[1] - xValues[0]) / (xArray[xRightPosition] - xArray[xLeftPosition]));
        }

        if (Math.abs(yArray[yRightPosition] - yArray[yLeftPosition]) <= 0.1) {
            slopeY = 0;
        } else {
            slopeY = ((yValues[1] - yValues[0]) / (yArray[yRightPosition] - yArray[yLeftPosition]));
        }

        dy1 = yInput - yArray[yLeftPosition];
        dy2 = yArray[yRightPosition] - yInput;
        dx1 = xInput - xArray[xLeftPosition];
        dx2 = xArray[xRightPosition] - xInput;

        // linear interpolation along y from the nearest node
        if (dy1 > dy2) {
            // Both branches give the same line; the code starts from the nearer bracket end.
            value = yValues[1] - slopeY * dy2;
        } else {
            value = yValues[0] + slopeY * dy1;
        }

        // add linear interpolation along x from the nearest node
        if (dx1 > dx2) {
            // Example on an exact y node: x nodes 0 and 50 holding 10 and 20 with input 30 give
            // slope 0.2; starting from the nearest node 50 (value 20), dx2 = 20 gives 20 - 0.2*20
            // = 16, the same as 10 + 0.2*30.
            value -= slopeX * dx2;
        } else if (dx1 <= dx2) {
            value += slopeX * dx1;
        } else {
            // Only NaN distances fail both tests above and land here.
            value = 0;
        }

        // if the last computation is negative assign 0
        if (value < 0) {
            // Any negative result, such as from combining the two slope corrections, is returned
            // as 0.
            value = 0;
        }

        return value;
    }

    // convert values from map
    double getDoubleValueFromMap(Map<String, List<DQData>>map, String key) {
        // Only the first sample of a channel is used. A missing key or an empty list gives 0,
        // which then passes through the scaling in updatePhysicalValues, so a missing water_temp
        // becomes -40.
        double out = 0;
        List<DQData> dqList = map.get(key);
        if (dqList != null && dqList.size() > 0) {
            DQData dqData = dqList.get(0);
            out = dqData.getDoubleValue();
        }
        return out;
    }

    private long m_thresholdMultiplier = 1;
    private long pmp2_thresholdOnLastPhysicalValues = 4500;
    private long pmp2_lastUpdatePhysicalValues = -1;

    /**
     * Loads six axis vectors and two matrices through CsvReader and stops at the first file whose
     * first entry contains "ArrayError:". Double.valueOf throws NumberFormatException on any
     * non-numeric entry, and nothing here catches it, so it passes out through zeroSettings.
     */
    boolean initializeMatrix(Context context) {
        // create an object of class CsvReader
        CsvReader currentCsvReader = new CsvReader(context);

        // import values from max_torque_rs125.csv
        String strColonne[];
        // These maximum-torque values pair by index with the rpm axis loaded next, so both files
        // need the same number of entries.
        strColonne = currentCsvReader.ArrayFromFile("max_torque_rs125", "raw");

        // check if strColonne consists of data
        if (strColonne[0].contains("ArrayError:")) {
            Log.e("PMP2Settings", "Error reading max_torque_rs125");
            return false;
        }
        // create an array with a size of maximum torque values
        pmp2_demand = new double[strColonne.length];
        // assign values to the array
        for (int i = 0; i < strColonne.length; i++) {
            pmp2_demand[i] = Double.valueOf(strColonne[i]);
        }

        // import values from vettore_giri_rs125.csv
        String strColonne2[];
        strColonne2 = currentCsvReader.ArrayFromFile("vettore_giri_rs125", "raw");

        // check if strColonne2 consists of data
        if (strColonne2[0].contains("ArrayError:")) {
            Log.e("PMP2Settings", "Error reading vettore_giri_rs125");
            return false;
        }
        // create an array with the size of the imported values
        pmp2_giri_array = new double[strColonne2.length];
        // assign values to the array
        for (int i = 0; i < strColonne2.length; i++) {
            pmp2_giri_array[i] = Double.valueOf(strColonne2[i]);
        }

        // import columns name from farfalle_coppia_rs125.csv
        String strColonne3[];
        strColonne3 = currentCsvReader.ArrayFromFile("farfalle_coppia_rs125", "raw");

        // check if strColonne3 consists of data
        if (strColonne3[0].contains("ArrayError:")) {
            Log.e("PMP2Settings", "Error reading farfalle_coppia_rs125");
            return false;
        }
        // create an array with the size of the imported values
        pmp2_colonneRS125_torque = new double[strColonne3.length];

        // assign values to the array
        for (int i = 0; i < strColonne3.length; i++) {
            pmp2_colonneRS125_torque[i] = Double.valueOf(strColonne3[i]);
        }

        // import rows name from giri_coppia_rs125.csv
        String strColonne4[];
        strColonne4 = currentCsvReader.ArrayFromFile("giri_coppia_rs125", "raw");

        // check if strColonne4 consists of data
        if (strColonne4[0].contains("ArrayError:")) {
            Log.e("PMP2Settings", "Error reading giri_coppia_rs125");
            return false;
        }
        // create an array with the size of the imported values
        pmp2_righeRS125_torque = new double[strColonne4.length];

        // assign values to the array
        for (int i = 0; i < strColonne4.length; i++) {
            pmp2_righeRS125_torque[i] = Double.valueOf(strColonne4[i]);
        }

        // import column name from farfalle_benzina_rs125.csv
        String strColonne5[];
        strColonne5 = currentCsvReader.ArrayFromFile("farfalle_benzina_rs125", "raw");

        // check if strColonne5 consists of data
        if (strColonne5[0].contains("ArrayError:")) {
            Log.e("PMP2Settings", "Error reading farfalle_benzina_rs125");
            return false;
        }
        // create an array with the size of the imported values
        pmp2_colonneRS125_fuel = new double[strColonne5.length];

        // assign values to the array
        for (int i = 0; i < strColonne5.length; i++) {
            pmp2_colonneRS125_fuel[i] = Double.valueOf(strColonne5[i]);
        }

        // import rows name from giri_benzina_rs125.csv
        String strColonne6[];
        strColonne6 = currentCsvReader.ArrayFromFile("giri_benzina_rs125", "raw");

        // check if strColonne6 consists of data
        if (strColonne6[0].contains("ArrayError:")) {
            Log.e("PMP2Settings", "Error reading giri_benzina_rs125");
            return false;
        }
        // create an array with the size of the imported values
        pmp2_righeRS125_fuel = new double[strColonne6.length];

        // assign values to the array
        for (int i = 0; i < strColonne6.length; i++) {
            pmp2_righeRS125_fuel[i] = Double.valueOf(strColonne6[i]);
        }

        // import coppia_rs125.csv file
        String matrixCoppia_RS125_Temp[][];
        matrixCoppia_RS125_Temp = currentCsvReader.MatrixArrayFromFile("coppia_rs125", "raw");

        // check coppia_rs125.csv contains data
        if (matrixCoppia_RS125_Temp[0][0].contains("ArrayError:")) {
            Log.e("PMP2Settings", "Error reading coppia_rs125");
            return false;
        }
        // create a matrix with a size of coppia_rs125.csv
        matrixCoppia_RS125 = new double[matrixCoppia_RS125_Temp.length][];

        // populate matrixCoppia_RS125
        for (int i = 0; i < matrixCoppia_RS125_Temp.length; i++) {
            // Each row is sized from its own CSV row, so rows may differ in length;
            // matrixComputation reads every row at the column positions of the throttle axis.
            matrixCoppia_RS125[i] = new double[matrixCoppia_RS125_Temp[i].length];
            for (int k = 0; k < matrixCoppia_RS125_Temp[i].length; k++) {
                matrixCoppia_RS125[i][k] = Double.valueOf(matrixCoppia_RS125_Temp[i][k]);
            }
        }


        // import benzina_rs125.csv file
        String matrixFuel_RS125_Temp[][];
        matrixFuel_RS125_Temp = currentCsvReader.MatrixArrayFromFile("benzina_rs125", "raw");

        // check benzina_rs125.csv contains data
        if (matrixFuel_RS125_Temp[0][0].contains("ArrayError:")) {
            Log.e("PMP2Settings", "Error reading benzina_rs125");
            return false;
        }
        // create a matrix with a size of benzina_rs125.csv
        matrixFuel_RS125 = new double[matrixFuel_RS125_Temp.length][];

        // populate matrixFuel_RS125
        for (int i = 0; i < matrixFuel_RS125_Temp.length; i++) {
            matrixFuel_RS125[i] = new double[matrixFuel_RS125_Temp[i].length];
            for (int k = 0; k < matrixFuel_RS125_Temp[i].length; k++) {
                matrixFuel_RS125[i][k] = Double.valueOf(matrixFuel_RS125_Temp[i][k]);
            }
        }
        return true;
    }


    /**
     * Resets the running state, loads five more lookup vectors, and last restores saved trip
     * totals. Restoring last lets the saved values replace the defaults set above. userDefaults
     * must already be assigned.
     */
    boolean initVariables(Context context) {

        level_ASR = 1;
        vbatt_over_5 = false;
        for (int i = 0; i < PMP2_VBATT_FILTER_1SEC_VAL; i++) {
            vbatt_filter_1sec[i] = 0;
        }
        speed_gain = 1.06;

        fuelLevel = 0;
        speed = 0;
        slide_driving2 = 0;
        warning_slip_int = 0;
        fuelLevel = 0;
        fuelConsumption = 0;
        fuelConsumption_lh = 0.1;
        fuelConsumption_kml = 0;
        fuelConsumption_lh_noSommatoria = 0;
        vBatt = 0.00;
        rpm = 0.00;
        raffreddamento = 0;
        farfalla = 0.00;
        thrust = 0.00;
        torque = 0.00;
        torque_can = 0;
        // Overwritten by retrieveDataFromDefaults at the end of this method when saved totals
        // exist.
        fuelConsumption_lh_medio = 0.0001; //valore default visualizzato
        fuelConsumption_lh_total = 0.0001;//valore default visualizzato
        distanzaTotale = 0.0F;
        speed_filter = 0.0F;
        speed_filter2 = 0.0F;
        rpm_filter = 0.0F;
        rpm_filter2 = 0.0F;
        speed_media = 0.0F;
        speed_max = 0.0F;
        distanza_iniziale = 0.0F;
        speed_iniziale = 0.0F;
        fuelcons_tot_iniziale = 0;

        totalDeltaTime_fuelconskml_min = 0;
        counter_fuelconskml_min = 0;

        rearspeed_filter = 0;
        frontspeed_filter = 0;
        frontspeed_filter2 = 0;
        previous_speed = 0;
        speed_average_filter = 0;
        farfalla_filter = 0;
        speed_raw = 0;
        acc_filter = 0;
        rollio_filter = 0;
        rollio_max = 0;
        gravity_filter = 0;
        acc_da_speedFilter = 0;
        roll_kal = 0;
        acc_X_raw_filter = 0;
        roll_lock_status = 1;
        roll_lock_sub_status = 10;
        ASR_state = 1;
        water_temp = 0;
        air_temp = 0;
        power_reserve = 0;
        power_reserve_filter = 0;
        efficienza_inst = 30;
        efficienza_avg = 90;
        gas = 0;

        gas_filt = 0;
        exit_app = false;

        lapCompleted = 0;
        // -1 marks lap and circuit values that have not been set yet.
        circuit_id = -1;
        lap_tag = -1;
        lat_snapping = 0;
        lon_snapping = 0;
        curvilinear_coord = -1;
        laptime = 0;
        ideal_speed = -1;

        // create a CsvReader object
        CsvReader currentCsvReader = new CsvReader(context);

        // import consumi_stabilizzato_prove.csv file
        String strColonne[];
        // Same load-and-check pattern as initializeMatrix; a failed read returns false before the
        // later tables are touched.
        strColonne = currentCsvReader.ArrayFromFile("consumi_stabilizzato_prove", "raw");

        // check if consumi_stabilizzato_prove.csv consists of data
        if (strColonne[0].contains("ArrayError:")) {
            Log.e("PMP2Settings", "Error reading consumi_stabilizzato_prove");
            return false;
        }

        // create an array to store consumi_stabilizzato_prove.csv data
        consumi_stabilizzato_prove = new double[strColonne.length];

        // assign values to consumi_stabilizzato_prove vector
        for (int i = 0; i < strColonne.length; i++) {
            consumi_stabilizzato_prove[i] = Double.valueOf(strColonne[i]);
        }

        // import vettore_voti.csv file
        String strColonne2[];
        strColonne2 = currentCsvReader.ArrayFromFile("vettore_voti", "raw");

        // check if vettore_voti.csv consists of data
        if (strColonne2[0].contains("ArrayError:")) {
            Log.e("PMP2Settings", "Error reading vettore_voti");
            return false;
        }

        // create an array to store vettore_voti.csv data
        pmp2_voto_array = new double[strColonne2.length];

        // assign data
        for (int i = 0; i < strColonne2.length; i++) {
            pmp2_voto_array[i] = Double.valueOf(strColonne2[i]);
        }

        // import vettore_speed.csv file
        String strColonne3[];
        strColonne3 = currentCsvReader.ArrayFromFile("vettore_speed", "raw");

        // check if vettore_speed.csv consists of data
        if (strColonne3[0].contains("ArrayError:")) {
            Log.e("PMP2Settings", "Error reading vettore_speed");
            return false;
        }

        // create an array to store vettore_speed.csv data
        pmp2_speed_array = new double[strColonne3.length];

        // assign data
        for (int i = 0; i < strColonne3.length; i++) {
            pmp2_speed_array[i] = Double.valueOf(strColonne3[i]);
        }

        // import vettore_speed_slip.csv file
        String strColonne4[];
        strColonne4 = currentCsvReader.ArrayFromFile("vettore_speed_slip", "raw");

        // check if vettore_speed_slip.csv consists of data
        if (strColonne4[0].contains("ArrayError:")) {
            Log.e("PMP2Settings", "Error reading vettore_speed_slip");
            return false;
        }

        // create an array to store vettore_speed_slip.csv data
        pmp2_speed_slip_array = new double[strColonne4.length];

        // assign data
        for (int i = 0; i < strColonne4.length; i++) {
            pmp2_speed_slip_array[i] = Double.valueOf(strColonne4[i]);
        }

        // import vettore_slip.csv file
        String strColonne5[];
        strColonne5 = currentCsvReader.ArrayFromFile("vettore_slip", "raw");

        // check if vettore_slip.csv consists of data
        if (strColonne5[0].contains("ArrayError:")) {
            Log.e("PMP2Settings", "Error reading vettore_slip");
            return false;
        }

        // create an array to store vettore_slip.csv data
        pmp2_slip_array = new double[strColonne5.length];

        // assign data
        for (int i = 0; i < strColonne5.length; i++) {
            pmp2_slip_array[i] = Double.valueOf(strColonne5[i]);
        }
        stato_pneumatici = 6;

        autonomia_km = 300;

        // Runs after the resets above so the restored distance, maximums and time replace them.
        retrieveDataFromDefaults();

        pmp2_connectionFailed = false;

        return true;
    }

    /**
     * The lap flag is cleared even when no log is running, so a lap completed while logging is off
     * is not recorded later.
     */
    void CheckLapCompleted() {
        //
        // Check if a Lap Completed Value is present
        //
        if (this.GetLapCompleted() > 0) {
            this.SetLapCompleted(0);

            if (datalog != null)
                datalog.SetLogLapCompleted(1);
        }
    }

    //
    // Variable Filtering to be called every 30ms
    //
    void variable_filtering_function() {
        // Android reports speed in m/s, accuracy in metres and bearing in degrees; without a fix
        // the previous copies are kept.
        Location lastLocation = myLocationManager.lastLocation;
        if (lastLocation != null) {
            latitude_android = lastLocation.getLatitude();
            longitude_android = lastLocation.getLongitude();
            speed_gps = lastLocation.getSpeed();
            accuracy_gps = lastLocation.getAccuracy();
            heading_gps = lastLocation.getBearing();
        }

        // Avvia Datalog se necessario
        checkDataLog();

        // Check for Lap completed
        CheckLapCompleted();

        // filtering function callled every 30ms

        speed_filter = speed_filter * (1 - pmp2_coeffSpeed_lowFilter) + speed * pmp2_coeffSpeed_lowFilter;
        // rpm_filter2 reads rpm_filter before the next line updates it, so it trails by one tick,
        // while speed_filter2 reads the speed_filter just computed; both feed gear_calc.
        speed_filter2 = speed_filter2 * (1 - pmp2_coeffSpeed_lowFilter) + speed_filter * pmp2_coeffSpeed_lowFilter;
        rpm_filter2 = rpm_filter2 * (1 - pmp2_coeffSpeed_lowFilter) + rpm_filter * pmp2_coeffSpeed_lowFilter;
        waterTemp_filter = waterTemp_filter * (1 - pmp2_coeffWater_lowFilter) + water_temp * pmp2_coeffWater_lowFilter;
        rpm_filter = rpm_filter * (1 - pmp2_coeffRpm_lowFilter) + rpm * pmp2_coeffRpm_lowFilter;
        // roll_kal comes from rollioFilter_fnc in the previous tick, since that call runs later in
        // this method.
        gravity_filter = gravity_filter * (1 - pmp2_coeffRoll_lowFilter) + roll_kal * pmp2_coeffRoll_lowFilter;
        slip_filter = slip_filter * (1 - pmp2_coeffTcslip_lp_inst) + slip * pmp2_coeffTcslip_lp_inst;
        if (slip_filter < 0)
            slip_filter = 0;
        if (slip_filter > 100)
            slip_filter = 100;

        // speed_filter_prec holds the previous tick's filtered speed. A rise from 50 to 50.5 km/h
        // gives 0.5/0.03 = 16.7 km/h per second, /3.6 = 4.63 m/s², /9.81 = 0.472 g, /1.06 = 0.445
        // g, before filtering and the ±1.1 clamp below.
        acc2 = (speed_filter - speed_filter_prec) / 0.03 / 3.6 / 9.81 / speed_gain;
        acc_filter = acc_filter * (1 - pmp2_coeffAcc_lowFilter) + acc2 * pmp2_coeffAcc_lowFilter;

        rearspeed_filter = rearspeed_filter * (1 - pmp2_coeffVelpost_lowFilter) + vel_post * pmp2_coeffVelpost_lowFilter;
        frontspeed_filter = frontspeed_filter * (1 - pmp2_coeffVelant_lowFilter) + vel_ant * pmp2_coeffVelant_lowFilter;
        fuelConsumption_kml_filter = fuelConsumption_kml_filter * (1 - pmp2_coeffFuelcons_inst_kmlh_lowFilter) + fuelConsumption_kml * pmp2_coeffFuelcons_inst_kmlh_lowFilter;
        torque_filter = torque_filter * (1 - pmp2_coeffTorque_lowFilter) + torque * pmp2_coeffTorque_lowFilter;
        potenza_filter = (torque_filter * rpm_filter) / 60 * 6.28 / 1000;

        thrust_filter = (thrust_filter * (1 - pmp2_coeffThrust_lowFilter)) + (thrust * pmp2_coeffThrust_lowFilter);

        power_reserve_filter = power_reserve_filter * (1 - pmp2_coeffPowerReserve_lowFilter) + power_reserve * pmp2_coeffPowerReserve_lowFilter;

        farfalla_filter = farfalla_filter * (1 - pmp2_coeffGas_lowFilter) + farfalla * pmp2_coeffGas_lowFilter;

        if (acc_filter > 1.1)
            acc_filter = 1.1;
        if (acc_filter < -1.1)
            acc_filter = -1.1;
        if (fuelConsumption_kml_filter >= 60)
            fuelConsumption_kml_filter = 60;
        // Fuel economy reads 0 while filtered rpm is under 500, besides being held at or below 60.
        if ((fuelConsumption_kml_filter <= 0) || (rpm_filter < 500))
            fuelConsumption_kml_filter = 0;

        // Roll is held within ±55 degrees; its maximum is tracked only above 2000 filtered rpm.
        if (gravity_filter >= 55) {
            gravity_filter = 55;
        }
        if (gravity_filter <= -55) {
            gravity_filter = -55;
        }
        if ((Math.abs(gravity_filter) >= Math.abs(rollio_max)) && (rpm_filter > 2000)) {
            rollio_max = Math.abs(gravity_filter);
        }

        // Integration runs only after updatePhysicalValues has delivered values, and stops once
        // vBattFilter_fnc ends the session by setting the stamp back to -1.
        if (pmp2_lastUpdatePhysicalValues > -1) {
            // Per tick, fuel grows by l/h / 3600 * 0.03 litres and distance by
            // speed/3.6/1.06*0.03/1000 km; at 100 km/h that is about 0.000786 km. The average is
            // therefore kilometres per litre.
            fuelConsumption_lh_total += (((fuelConsumption_lh / 3600) * pmp2_variableFiltering_timeInterval));
            distanzaTotale = distanzaTotale + (((speed / 3.6) / 1.06) * pmp2_variableFiltering_timeInterval) / 1000;

            if (fuelConsumption_lh_total > 0)
                fuelConsumption_lh_medio = distanzaTotale / fuelConsumption_lh_total;
            else
                fuelConsumption_lh_medio = 0;

            // the self comparison detects NaN
            if ((fuelConsumption_lh_medio >= 40) || (fuelConsumption_lh_medio == Float.POSITIVE_INFINITY))
                fuelConsumption_lh_medio = 40;
            else if ((fuelConsumption_lh_medio < 0) || (fuelConsumption_lh_medio != fuelConsumption_lh_medio))
                fuelConsumption_lh_medio = 0;

            // Trip time grows in hours, so speed_media is in km/h.
            deltaInitTimeTotal += pmp2_variableFiltering_timeInterval / 3600.0f;
            if (deltaInitTimeTotal > 0)
                speed_media = distanzaTotale / deltaInitTimeTotal;
            else
                speed_media = 0;
        }
        // Converts the filtered roll in degrees to radians with 3.14 and takes the tangent: 45
        // degrees gives about 1.0*0.95 = 0.95. Below 5 km/h it reads 0.
        if (speed_filter > 5)
            acc_lat_filter = Math.tan(gravity_filter / 180 * 3.14) * 0.95;
        else
            acc_lat_filter = 0;

        // adaptive_revlimiter uses the gear and gas_filt from the previous tick, because gear_calc
        // and farfallaComputation run after it. vBattFilter_fnc may end the session in the middle
        // of this tick, and the remaining steps still run.
        adaptive_revlimiter();
        vBattFilter_fnc();
        rollioFilter_fnc();
        farfallaComputation();

        gear_calc();
        // Set last so the next tick's acceleration compares against this tick's final filtered
        // speed.
        speed_filter_prec = speed_filter;
    }

    /**
     * A log starts only when logging is enabled and filtered rpm is at least 1500 with filtered
     * speed above 2. Once running, it continues whatever the rpm and speed, until logging is
     * disabled. Each start increments session_number.
     */
    void checkDataLog() {
        if (datalog == null) {
            if ((datalog_setting) && (rpm_filter >= 1500) && (speed_filter > 2)) {
                // Avvia Datalog
                datalog = new DataLog();
                datalog.pmp2Settings = this;
                session_number++;
                datalog.StartDataLog();
            }
        }
        if (datalog != null) {
            if (!datalog_setting) {
                datalog.StopDataLog();
                datalog = null;
            }
        }
    }

    /**
     * Shift points depend on filtered water temperature and gas; the gear suggestion uses
     * hysteresis so it does not flicker around the thresholds.
     */
    void adaptive_revlimiter() {
        // computations for optimal limiter handling when changing gears
        rpm_change_up = (5000 + (5900 * (Math.min(Math.max(30, waterTemp_filter), 70) - 30) / 40));
        // Water temperature is held within 30..70 degrees and maps the upshift point linearly onto
        // 5000..10900 rpm; 50 degrees gives 5000+5900*20/40 = 7950. The downshift point is at
        // least 2500 and rises only above 50 percent gas: with upshift 10900 and gas 100 it is
        // 5000*1 = 5000.
        rpm_change_down = Math.max(2500, (rpm_change_up - 5900) * Math.max(0, (gas_filt - 50) / 50));
        adaptive_rev_limiter = (5000 + (5900 * (Math.min(Math.max(30, waterTemp_filter), 70) - 30) / 40));

        // An upward ramp from 0 at upshift-2500 to 1 at the upshift point, plus a downward ramp
        // from 0 at the downshift point to -1 at 1500 rpm below it. At 7000 rpm with points 7950
        // and 2500, the upward part is (7000-7950+2500)/2500 = 0.62 and the downward part is 0,
        // giving 0.62.
        change_gear_alpha = Math.max(0, Math.min(1, (-rpm_change_up + rpm_filter + 2500) / 2500)) +
                Math.min(0, Math.max(-1, (-rpm_change_down + rpm_filter) / 1500));

        if (sensore_folle == 0)
            change_gear_alpha = 0;

        // The upshift flag sets at the upshift point and clears only 500 rpm below it; the
        // downshift flag sets at the downshift point and clears 300 rpm above it.
        if ((change_up_flg == 0) && (rpm_filter >= rpm_change_up)) {
            change_up_flg = 1;
        }
        if ((change_up_flg == 1) && (rpm_filter < rpm_change_up - 500)) {
            change_up_flg = 0;
        }

        if ((change_down_flg == 0) && (rpm_filter <= (rpm_change_down))) {
            change_down_flg = 1;
        }
        if ((change_down_flg == 1) && (rpm_filter > (rpm_change_down + 300))) {
            change_down_flg = 0;
        }

        if (sensore_folle == 6)
            change_up_flg = 0;
        if (sensore_folle == 1)
            change_down_flg = 0;

        if (sensore_folle == 0) {
            change_up_flg = 0;
            change_down_flg = 0;
        }
        // Gear 3 with the upshift flag set gives 4. Flags are blocked in top gear, first gear and
        // neutral, and the result is held within 1..6.
        indice_marcia = sensore_folle + change_up_flg - change_down_flg;
        if (indice_marcia >= 6)
            indice_marcia = 6;
        if (indice_marcia <= 1)
            indice_marcia = 1;
        if (sensore_folle == 1)
            change_down_flg = 0;
        if (sensore_folle == 6)
            change_up_flg = 0;
    }

    /**
     * The voltage filter is slow (a = 0.05). The session end is armed only after the filtered
     * battery voltage has once passed 5, so startup with the voltage still rising does not trigger
     * it.
     */
    void vBattFilter_fnc() {
        vBatt_filter = (1 - pmp2_coeffVbatt_lowFilter) * vBatt_filter + pmp2_coeffVbatt_lowFilter * vBatt;

        if (vBatt_filter > 5) vbatt_over_5 = true;
        // The timeout applies only after at least one update; with multiplier 1 it fires 4500 ms
        // after the last updatePhysicalValues call.
        boolean timeout = pmp2_lastUpdatePhysicalValues > 0 && (System.currentTimeMillis() - pmp2_lastUpdatePhysicalValues) > (m_thresholdMultiplier * pmp2_thresholdOnLastPhysicalValues);
        if ((vbatt_over_5 == true) && ((vBatt_filter < 4) || (timeout))) {
            pmp2_lastUpdatePhysicalValues = -1;
            vbatt_over_5 = false;

            // The stamp is set to -1 before these calls, which stops integration.
            // saveDataInDefaults repeats stopFiltering, asks PMP2Controller to disconnect, saves
            // totals and raises exit_app.
            stopFiltering();
            saveDataInDefaults();
        }
    }

    /**
     * Above 5 km/h, with a gyroscope, roll blends the integrated roll rate with the lean implied
     * by turning. At lower speed it comes from the low-passed lateral accelerometer axis instead.
     */
    void rollioFilter_fnc() {
        if (speed_filter > 5) {
            if (hasGyro) {
                // Yaw rate (rad/s) times speed converted to m/s, over 9.81, gives lateral
                // acceleration in g. It is clamped to ±0.75, so the angle stays within about ±48.6
                // degrees.
                double asin = mGyro[2] * speed_filter / 1.06 / Math.max(1, speed_gain) / 3.6 / 9.81;
                if (asin >= 0.75) asin = 0.75;
                else if(asin <= -0.75) asin = -0.75;
                double ang = Math.asin(asin) * (180 / 3.14);

                // A complementary filter: the previous roll plus the x-axis rate integrated over
                // 0.03 s (in degrees, with the sign inverted) gets weight 950/1000, and the
                // turn-derived angle gets 50/1000.
                roll_kal = (roll_kal + (mGyro[0] * -0.03 * 180 / 3.14)) * 950 + ang * 50;
                roll_kal = roll_kal/1000;
            }
            else
                roll_kal = 0;
        } else {
            // mAcc[1] in m/s² is filtered and divided by 9.81: 4.905 gives asin(0.5) = 0.5236 rad,
            // which at 180/3.14 is about 30.0 degrees.
            double asin = acc_x_LowFilter_fnc(mAcc[1]) / 9.81;
            if (asin >= 0.75) asin = 0.75;
            else if(asin <= -0.75) asin = -0.75;
            roll_kal =  Math.asin(asin) * (180 / 3.14);
        }
    }

    /**
     * Keeps its state in pmp2_out_acc_x_LowFilter with a = 0.1, so it must be called once per tick
     * to keep a steady rate.
     */
    double acc_x_LowFilter_fnc (double ACC_RAW){
        pmp2_out_acc_x_LowFilter = (1-pmp2_coeff_acc_x_lowFilter)*pmp2_out_acc_x_LowFilter + pmp2_coeff_acc_x_lowFilter*ACC_RAW;
        return pmp2_out_acc_x_LowFilter;
    }

    /**
     * Derives efficiency, gas_filt, power reserve and the slip warning from the current filtered
     * values and the lookup vectors loaded in initVariables.
     */
    void farfallaComputation(){
        double xInput, temp, xArray[], yArray[], value;

        xInput = fuelConsumption_kml_filter;

        // import consumi_stabilizzato_prove vector
        xArray = consumi_stabilizzato_prove;
        yArray = pmp2_speed_array;

        // The method's second parameter supplies the returned values and its third the axis
        // searched. So this looks up fuelConsumption_kml_filter on pmp2_speed_array and returns
        // the matching consumi_stabilizzato_prove value.
        temp = vectorComputation(xInput, xArray, yArray);

        double efficienza_inst_temp;
        if (speed_filter >= 4){
            efficienza_inst_temp = temp;
        }else{
            efficienza_inst_temp = 30;
        }

        // Below 4 km/h the fixed 30 enters the slow efficiency filter (a = 0.1), so the shown
        // value drifts toward 30 rather than jumping.
        efficienza_inst = efficienzaFilter(efficienza_inst_temp);

        xInput = fuelConsumption_lh_medio;
        xArray = consumi_stabilizzato_prove;
        yArray = pmp2_speed_array;

        temp = vectorComputation(xInput, xArray, yArray);
        efficienza_avg = temp;

        // The inverse of the mapping in updatePhysicalValues, using raw farfalla: 44 gives
        // (44-3)/82*100 = 50.
        gas_filt = Math.min(100, Math.max(0, (farfalla - 3) / 82 * 100));

        xInput = rpm_filter;
        xArray = pmp2_demand;
        yArray = pmp2_giri_array;

        // Returns the pmp2_demand value for filtered rpm on the pmp2_giri_array axis.
        temp = vectorComputation(xInput, xArray, yArray);

        // The power at that torque and the current rpm, minus the current filtered power, is then
        // held within 0..11.
        if (temp != 0)
            power_reserve = temp * rpm_filter / 60 * 6.28 / 1000 - potenza_filter;
        else
            power_reserve = 0;

        value = power_reserve;

        if (value >= 11) {
            value = 11;
        } else if (value <= 0) {
            value = 0;
        }
        power_reserve = value;

        xInput = speed_filter;
        xArray = pmp2_slip_array;
        yArray = pmp2_speed_slip_array;

        double vectorComputation_val = vectorComputation(xInput, xArray, yArray);

        // The slip threshold comes from the speed-indexed table. Slip below threshold-1 lowers the
        // counter by 0.2 per tick, slip at or above the threshold raises it by 0.7, and slip in
        // between leaves it unchanged; the counter stays within 0..200.
        if (slip_filter <= vectorComputation_val - 1) {
            slide_driving2 -= 0.2;
            if (slide_driving2 <= 0) {
                slide_driving2 = 0;
            }
        }

        if (slip_filter >= vectorComputation_val) {
            slide_driving2 += 0.7;
            if (slide_driving2 >= 200) {
                slide_driving2 = 200;
            }
        }

        // The warning turns on above 40 and off below 10. From 0 under steady slip it turns on
        // after 58 ticks (40.6, about 1.74 s); from 40.6 it needs 154 ticks (about 4.6 s) to
        // clear.
        if (warning_slip_int == 0) {
            if (slide_driving2 > 40) {
                warning_slip_int = 1;
            }
        }

        if (warning_slip_int == 1) {
            if (slide_driving2 < 10) {
                warning_slip_int = 0;
            }
        }
    }

    // interpolates yArray at the position of xInput inside xArray
    double vectorComputation(double xInput, double[] yArray, double[] xArray) {
        // Example with axis 0, 10, 20 holding 0, 100, 300 and input 14: the nearest node is index
        // 1 (distance 4), which lies below the input, so the bracket is 1..2. The slope is 200/10
        // = 20, and since d1 = 4 is less than d2 = 6 the result is 100 + 20*4 = 180. Axes must
        // ascend; out-of-range input is held at the edge node and negative results become 0.
        double xLeft, xRight, yLeft, yRight;
        double slope;
        double value;

        double d1, d2; //distanza dai nodi a sx e a dx
        int index_xLeft = 0, index_xRight = 0;

        // check if x1 is inside x axis of the interested matrix
        if (xInput >= xArray[xArray.length - 1]) {
            xInput = xArray[xArray.length - 1];
        } else if (xInput <= xArray[0]) {
            xInput = xArray[0];
        }

        // The search starts from a distance of 9999 and uses <=, so on a tie the later node wins.
        double temp = 9999;
        // find nearest value of xInput inside xArray
        for (int xCount = 0; xCount < xArray.length; xCount++) {
            if (Math.abs(xArray[xCount] - xInput) <= temp) { //controllo se si ha nodo più vicino
                temp = Math.abs(xArray[xCount] - xInput);
                index_xLeft = xCount;
            }
        }
        //imposto a sx e dx del punto cercato i 2 valori di x
        if ((xArray[index_xLeft] - xInput) > 0) {
            index_xRight = index_xLeft;
            index_xLeft = index_xLeft - 1;
        } else if ((xArray[index_xLeft] - xInput) < 0) {
            index_xRight = index_xLeft + 1;
            index_xLeft = index_xLeft;
        } else {
            index_xRight = index_xLeft;
            index_xLeft = index_xLeft;
        }
        //imposto indici affinché siano interni al vettore
        if (index_xLeft < 0) {
            index_xLeft = 0;
        }
        if (index_xRight > xArray.length - 1) {
            index_xRight = xArray.length - 1;
        }
        //leggo i valori a dx e a sx
        xLeft = xArray[index_xLeft];
        xRight = xArray[index_xRight];

        yLeft = yArray[index_xLeft];
        yRight = yArray[index_xRight];

        if (Math.abs(xArray[index_xRight] - xArray[index_xLeft]) <= 0.1) {
            slope = 0;// se punto cercato è un estremo ho slope=0 e out =estremo
        } else {
            slope = ((yRight - yLeft) / (xRight - xLeft)); //slope con i 2 punti fra cui è interno xInput
        }
        //distanza da ciascun nodo
        d1 = xInput - xArray[index_xLeft];
        d2 = xArray[index_xRight] - xInput;


        // Both branches lie on the same line; a tie uses the right node.
        if (d1 >= d2) {
            value = yRight - slope * d2;//se sono spostato più vicino a dx me lo porto a y1
        } else {
            value = yLeft + slope * d1; //se sono più vicino a sx me lo porto a y2
        }

        if (value < 0) {
            value = 0;
        }
        return value;
    }


    /**
     * One shared state, so only efficienza_inst should pass through it each tick.
     */
    double efficienzaFilter(double val){
        pmp2_outEfficienzaLowFilter2 = (1 - pmp2_coeffEfficienza_lowFilter2)
                * pmp2_outEfficienzaLowFilter2 + pmp2_coeffEfficienza_lowFilter2 * val;
        return pmp2_outEfficienzaLowFilter2;
    }

    //************************************************************************************************

    double gear_calc;

    /**
     * Uses the doubly filtered speed and rpm so brief spikes do not change the gear.
     */
    void gear_calc() {

        if ((rpm_filter2 > 2000) && (speed_filter2 > 4)) {
            // Speed per hundred rpm picks the gear band: 60 km/h at 8000 rpm gives 60/80 = 0.75,
            // which is gear 3. Below 2000 rpm or 4 km/h, or outside every band, the gear is 0
            // (neutral).
            gear_calc = speed_filter2 / (rpm_filter2 / 100);
        } else {
            gear_calc = 0;
        }

        if ((gear_calc > 0.05) && (gear_calc <= 0.45)) {
            sensore_folle = 1;
        } else if ((gear_calc > 0.45) && (gear_calc <= 0.62)) {
            sensore_folle = 2;
        } else if ((gear_calc > 0.62) && (gear_calc <= 0.75)) {
            sensore_folle = 3;
        } else if ((gear_calc > 0.75) && (gear_calc <= 0.91)) {
            sensore_folle = 4;
        } else if ((gear_calc > 0.91) && (gear_calc <= 0.99)) {
            sensore_folle = 5;
        } else if ((gear_calc > 0.99) && (gear_calc <= 1.25)) {
            sensore_folle = 6;
        } else {
            sensore_folle = 0;
        }
    }

    //
    // Retrieve data from defaults
    //
    public void retrieveDataFromDefaults() {
        // Restores the six values saved by saveDataInDefaults, in the same order. An empty stored
        // array means no earlier session, and the defaults are used.
        String[] outputfromprefer;
        outputfromprefer = GetArrayFromPreferences("datiUtente");
        if ((outputfromprefer.length == 0) || (outputfromprefer == null)) {
            distanza_iniziale = 0.0F;
            distanzaTotale = distanza_iniziale;
            speed_max = 0.0F;
            speed_media = 0.0F;
            fuelConsumption_lh_medio = 0.0001; //valore default visualizzato
            speed_iniziale = 0.0F;
            fuelConsumption_lh_total = 0.0001;
            deltaInitTimeTotal = 0.0F;
            rollio_max = 0.0F; //Valori default utilizzati la prima volta
        } else {
            // distanzaTotale continues from the saved distance so totals accumulate across
            // sessions, and speed_iniziale mirrors the restored average speed.
            distanza_iniziale = Double.parseDouble(outputfromprefer[0]);
            distanzaTotale = distanza_iniziale;
            speed_max = Double.parseDouble(outputfromprefer[1]);
            speed_media = Double.parseDouble(outputfromprefer[2]);
            speed_iniziale = speed_media;
            fuelConsumption_lh_total = Double.parseDouble(outputfromprefer[3]);
            deltaInitTimeTotal = Double.parseDouble(outputfromprefer[4]);
            rollio_max = Double.parseDouble(outputfromprefer[5]);
        }
        // The average is rebuilt from the restored totals and capped at 40, the same cap the tick
        // applies.
        if (fuelConsumption_lh_total > 0)
            fuelConsumption_lh_medio = distanzaTotale / fuelConsumption_lh_total;
        if ((fuelConsumption_lh_medio >= 40) || (fuelConsumption_lh_medio == Float.POSITIVE_INFINITY))
            fuelConsumption_lh_medio = 40;
    }

    /**
     * Reads "<name>_length" and then "<name>_0" onward; a missing length gives an empty array, and
     * a missing element gives an empty string.
     */
    String[] GetArrayFromPreferences(String arrayName) {
        String[] array;
        int size = userDefaults.getInt(arrayName + "_length", 0);
        array = new String[size];

        for(int i = 0; i < size; i++)
            array[i] = userDefaults.getString(arrayName + "_" + i, "");
        return array;
    }

//
// Save data to defaults
//

    public void saveDataInDefaults() {
        // Stops the timer and disconnects before writing, so no tick changes the totals while they
        // are saved.
        stopFiltering();
        PMP2Controller.getInstance().disconnectFromPmp2();

        // Boxed Double values; their toString form is what Double.parseDouble reads back in
        // retrieveDataFromDefaults.
        ArrayList arrayListForUserDefaults = new ArrayList();
        arrayListForUserDefaults.add(distanzaTotale);
        arrayListForUserDefaults.add(speed_max);
        arrayListForUserDefaults.add(speed_media);
        arrayListForUserDefaults.add(fuelConsumption_lh_total);
        arrayListForUserDefaults.add(deltaInitTimeTotal);
        arrayListForUserDefaults.add(rollio_max);

        try {
            PutArrayInPreferences("datiUtente", arrayListForUserDefaults.toArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when saving threw, so the exit signal still goes out.
        exit_app = true; //va chiusa app
    }

    /**
     * Writes the length first, then each element as a string, committing after every put; commit
     * writes synchronously.
     */
    private void PutArrayInPreferences(String arrayName, Object[] array) {
        SharedPreferences.Editor editor = userDefaults.edit();
        editor.putInt(arrayName + "_length", array.length);
        editor.commit();
        for (int i = 0; i < array.length; i++) {
            editor.putString(arrayName + "_" + i, array[i].toString());
            editor.commit();
        }
    }

    /**
     * Copies the first three axis values of each event into the shared arrays; the locks are taken
     * on this listener object.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            synchronized (this) {
                try {
                    switch (event.sensor.getType()) {
                        case Sensor.TYPE_ACCELEROMETER:
                            System.arraycopy(event.values, 0, mAcc, 0, 3);
                            break;
                        case Sensor.TYPE_GYROSCOPE:
                            // The flag is set by the first gyroscope event, which switches
                            // rollioFilter_fnc to the gyro path above 5 km/h.
                            hasGyro = true;
                            System.arraycopy(event.values, 0, mGyro, 0, 3);
                            break;
                    }
                } catch (Exception ex) {
                    System.out.println("[ERR]" + ex.getMessage());
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };
}
