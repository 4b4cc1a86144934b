/*
 * Turns the named input values passed to updatePhysicalValues into scaled physical quantities,
 * smooths them on a timer of about 30 ms with low-pass filters whose weights scale with the real
 * tick spacing, and derives dashboard figures such as trip distance, averages, power reserve, a
 * shift hint, roll angle and a slip or speed warning. A second timer of about 100 ms builds an
 * 8-byte frame in pmp2V4_message_content from button and high-beam gestures and sends it through
 * PMP2Controller, while updateDashboardNavigatorInfo assembles a separate tagged navigation
 * message. SetBikeModel must run before zeroSettings, which loads the lookup tables and resets
 * state, and zeroSettings must run before startFiltering. Filtering stops once the filtered
 * battery voltage has exceeded 5 and then falls below 4, or when updates stop arriving; trip
 * statistics are then saved to shared preferences and read back by the next initVariables.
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

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PMP2V4Settings implements IPMP2Settings {

    /**
     * Length of vbatt_filter_1sec; initVariables zeroes that many entries.
     */
    static final int PMP2V4_VBATT_FILTER_1SEC_VAL = 40;
    /**
     * Private preferences file opened in zeroSettings; the trip statistics live there under keys
     * built from the name "datiUtente".
     */
    private static final String sharedPreferenceFileName = "UnityAndroidBlueDashSettingsPMP2V4Preferences";
    /**
     * Upper bound on the navigator message; longer messages are logged and not sent, and the value
     * also sets the buffer's initial capacity.
     */
    private static final int MAX_NAVIGATOR_INFO_MESSAGE_LENGTH = 128;


    private double front_pressure1;
    private double water_temp;

    private double change_gear_alpha;
    private int indice_marcia;
    private int switch_views;
    private double curvilinear_coord;

    private double vBatt = 0f;

    private int sensore_folle;
    private double gas;
    private double rpm;
    private double speed;
    private double fuelcons_inst_lh;
    private double vbody;

    public String unityPersistentDataPath;

    private int ref_level_atc_ralletix;
    private int ref_lev_atc_can;
    private double ideal_speed;
    private int traclevel;
    private int traclevel_slip;
    private int awc_level;
    private int awc_req;
    private int irace_status;
    private int irace_active;
    private int irace_active_can;
    private double rpm_change_up;
    private double rpm_change_down;
    private int change_up_flg;
    private int change_down_flg;
    private int atc_req;
    private double distanza_iniziale;
    private double[] vbatt_filter_1sec = new double[PMP2V4_VBATT_FILTER_1SEC_VAL];

    private LocationManager myLocationManager;

    private double consumo_canbus;

    private double lap_tag;
    private int circuit_id;

    private int lapCompleted;
    private int completed_lap_frameCount;


    /**
     * The outgoing 8-byte frame: byte 0 holds a 5-bit frame counter plus the iRace flag in bit 5,
     * byte 1 the map-change request, byte 2 an iRace flag, and byte 7 the lap-completed bit 6.
     */
    private byte[] pmp2V4_message_content = new byte[8];
    private byte[] pmp2V4_message_content_prev = new byte[8];
    /**
     * Time of the previous filtering tick; while it is 0 the first tick uses a time factor of 1.
     */
    private long pmp2V4_Milliseconds_prev;
    /**
     * Time of the previous system_activation2 call, used to turn consecutive calls into elapsed
     * milliseconds for the button timers.
     */
    private long pmp2V4_Ms_act_prev;
    /**
     * Milliseconds both map buttons have been held together, capped at 100000.
     */
    private long pmp2V4_act_time;
    private long pmp2V4_switch_time;
    private int pmp2V4_start_map;
    private int pmp2V4_start_ok;
    private int pmp2V4_irace_was_active;
    private int pmp2V4_start_ok_position;
    /**
     * Battery filter weight; unlike the *_def coefficients below it is not scaled by the tick time
     * factor.
     */
    private double pmp2V4_coeffVbatt_lowFilter = 0.3;
    private double pmp2V4_coeffSpeed_lowFilter_def = 0.4;
    private double pmp2V4_weight_transfer_coefflowfilter = 0.1;
    private double pmp2V4_coeffAcc_Plat_lowFilter4_def = 0.1;
    private double pmp2V4_coeffWater_lowFilter_def = 0.05;
    private double pmp2V4_coeffRpm_lowFilter_def = 0.4;
    private double pmp2V4_coeffRoll_lowFilter_def = 0.35;
    private double pmp2V4_CoeffRoll_lowFilter900_def = 0.095;
    private double pmp2V4_coeffTracslow_lowFilter_def = 0.2;
    private double pmp2V4_coeffVbody_lowFilter_def = 0.5;
    private double pmp2V4_coeffAPRC_lowFilter_def = 0.4;
    private double pmp2V4_coeffWarningspeed_lowFilter_def = 0.4;
    private double pmp2V4_coeffFuelcons_inst_lh_lowFilter_def = 0.1;
    private double pmp2V4_coeffTcslip_lp_inst_def = 0.2;
    private double pmp2V4_coeffAcc_lowFilter900_def = 0.09;
    private double pmp2V4_coeffAcc_lowFilter_def = 0.07;
    private double pmp2V4_coeffAcc_lat_lowFilter_def = 0.4;
    private double pmp2V4_coeffVelpost_lowFilter_def = 0.3;
    private double pmp2V4_coeffVelant_lowFilter_def = 0.3;
    private double pmp2V4_coeffTorque_lowFilter_def = 0.3;
    private double pmp2V4_coeffThrust_lowFilter_def = 0.3;
    /**
     * State of the accelerometer filter in acc_x_LowFilter_fnc, which uses the fixed weight on the
     * next line.
     */
    private double pmp2V4_out_acc_x_LowFilter = 0;
    private double pmp2V4_coeff_acc_x_lowFilter = 0.1;
    /**
     * Torque table and matching rpm breakpoints loaded from raw resources; vectorComputation
     * indexes both with the same index, so they must have equal length.
     */
    private double[] pmp2V4_demand;
    private double[] pmp2V4_giri_array;
    /**
     * Divides speed_filter when deriving longitudinal and lateral acceleration, cancelling the
     * 1.06 gain applied when speed_filter is built.
     */
    private double speed_gain;
    /**
     * speed_filter from the previous tick; acc2_900 is the difference between the two.
     */
    private double speed_filter_prec;
    private int pmp2V4_frame_counter;
    private char bitAttivazione_mem = 0;
    private int pmp2V4_activation_count;
    private int pmp2V4_start_position;
    private int counter_zero;

    private int count_position_ok;
    private DataLog datalog;
    private boolean statoDataLog;
    private int session_number;
    private boolean datalog_settings;
    private double distanzaTotale;
    private double deltaInitTimeTotal;
    private double speed_max;
    private double rollio_max;
    private double speed_media;
    private double roll_kal = 0;

    /**
     * Per-gear multipliers indexed by sensore_folle; entry 0 is 0 so gear 0 yields zero thrust.
     * initializeMatrix rewrites the table per bike model.
     */
    private double[] tau = {0, 11.06f, 8.77, 7.23, 6.28, 5.73, 5.35};

    /**
     * Only their ratio is used, in weight_transfer: 620 / 1450 ≈ 0.428.
     */
    private double wheelbase;
    private double hg;
    private double weight_transfer;


    /**
     * Raw input flag; m_is_navigatior_allowed becomes true only when it equals exactly 1.
     */
    private double B1;
    public boolean m_is_navigatior_allowed;

    private double rearspeed_filter;
    private double frontspeed_filter;
    private double potenza_filter;
    private double torque_filter;
    private double thrust_filter;
    private double speed_filter;
    private double rpm_filter;
    private double acc_lat_filter;
    private double[] rollangle_break;
    private double[] traclevel_break;
    private double gravity_filter;
    private int map_up;
    private int map_down;
    private double aprc_status;
    private double aprc_status_filt;
    private double acc;
    private double acc_filter;
    private double farfalla;
    private double abs_on;
    private double torque;
    private double thrust;
    private double warning_slip;
    private int warning_slip_int;
    private double warning_speed_int;
    private double warning_speed_int_filt;
    private double vbody_filt;
    private double acc_platform;
    private double acc_platform_X;
    private double acc_platform_Z;
    private double acc_platform_filt4;
    private int high_beam;
    private double acc2_900;
    private double warning_ralletix;
    private double tracslow;
    private double tracslow_filt;
    /**
     * Chooses roll_can (true) or the sensor-derived roll (false) for rollio_max and acc_lat.
     */
    private boolean rollFromCan = true;
    private double vel_post = 0;
    private double vel_ant = 0;
    private double roll_can;
    private double roll_can_filter;
    private double gas_filt;
    private double acc_lat;
    private double t_inj;
    private double waterTemp_filter = 0;
    /**
     * Milliseconds without an updatePhysicalValues call before vBattFilter_fnc shuts down,
     * multiplied by m_thresholdMultiplier; with multiplier 2 the limit is 9000 ms.
     */
    private long pmp2V4_thresholdOnLastPhysicalValues = 4500;
    /**
     * Nominal filtering period in seconds; it sets the timer period and the reference for
     * time_factor and for distance and time integration.
     */
    private float pmp2V4_variableFiltering_timeInterval = 0.03f;
    /**
     * Scales the no-update timeout; set through setThresholdMultiplier.
     */
    private long m_thresholdMultiplier = 1;

    private double fuelcons_inst_lh_filt;
    private double consumo_canbus_filt;
    private double tcslip_lp;
    private double tcslip_lp_filt;
    /**
     * Time of the last updatePhysicalValues call, or -1 when none has arrived since shutdown; -1
     * also disables distance and fuel integration.
     */
    private long pmp2V4_lastUpdatePhysicalValues = -1;
    /**
     * Gate for updatePhysicalValues: 1 after initVariables, 0 after stopFiltering.
     */
    private int pmp2V4_updatable_values = 0;
    /**
     * Period in seconds of the message timer that runs messageSender_fnc.
     */
    private float pmp2V4_fuel_level_timeInterval = 0.1f;
    private Timer msgSenderTimer;
    private Timer filterTimer;
    /**
     * Slip table indexed [roll row][traction column]; rows must match rollangle_break and columns
     * traclevel_break.
     */
    private double[][] matrix_slip;
    private int pmp2V4_switch_counter;
    private boolean exit_app;
    private double slip_limit;

    private double fuelConsumption_lh_total;
    private double fuelConsumption_lh_medio;
    private double fuelConsumption_kml_filter;
    private double maxtorque_pmp2v4 = 0;
    private int pmp2V4_counter_messages;

    private Context m_context;
    SharedPreferences userDefaults;
    boolean hasGyro = false;
    private SensorManager sensorManager;
    private float []  mAcc = new float[3];
    private float []  mGyro = new float[3];
    private double latitude_android = 0;
    private double longitude_android = 0;
    private double speed_gps = 0;
    private double accuracy_gps = 0;
    private double heading_gps = 0;
    private double lat_snapping;
    private double lon_snapping;
    private double laptime;

    /**
     * Set from outside through setConnectionFailed and cleared by initVariables.
     */
    private boolean pmp2V4_connectionFailed = false;

    /**
     * Reused for every navigator message; updateDashboardNavigatorInfo resets it before writing.
     */
    ByteArrayOutputStream m_navigatorInfoOutputStream = new ByteArrayOutputStream(MAX_NAVIGATOR_INFO_MESSAGE_LENGTH);

    /**
     * Stores the context, opens preferences, starts location updates, then loads tables and resets
     * state; returns false when a table cannot be loaded or bike_model is unsupported.
     */
    public boolean zeroSettings(Context context) {
        m_context = context;
        // userDefaults must be set before initVariables, whose retrieveDataFromDefaults reads it.
        userDefaults = context.getSharedPreferences(sharedPreferenceFileName, Context.MODE_PRIVATE);
        myLocationManager = LocationManager.getInstance();
        myLocationManager.allocObj();
        myLocationManager.startStandardUpdate();

        // With && initVariables is skipped when initializeMatrix fails, so state is not reset and
        // updates stay gated.
        return initializeMatrix(context) && initVariables(context);
    }

    @Override
    public void setThresholdMultiplier(long multiplier) {
        m_thresholdMultiplier = multiplier;
    }

    @Override
    public void setConnectionFailed(boolean status)
    {
        pmp2V4_connectionFailed = status;
    }

    @Override
    public boolean getConnectionFailed()
    {
        return pmp2V4_connectionFailed;
    }

    @Override
    public void startFiltering() {
        // Uses m_context, so zeroSettings must already have run.
        sensorManager = (SensorManager) m_context.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors feed sensorEventListener, which copies the latest readings into mAcc and
        // mGyro for rollioFilter_fnc.
        sensorManager.registerListener(sensorEventListener,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(sensorEventListener,sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),SensorManager.SENSOR_DELAY_FASTEST);

        filterTimer = new Timer();
        // Runs the filtering pipeline with no initial delay about every 30 ms.
        filterTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                variable_filtering_function();
            }
        }, 0, (int) (pmp2V4_variableFiltering_timeInterval * 1000));

        msgSenderTimer = new Timer();
        // Runs the frame sender, button handling and high-beam detection about every 100 ms.
        msgSenderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                messageSender_fnc();
            }
        }, 0, (int)( pmp2V4_fuel_level_timeInterval * 1000));
    }

    @Override
    public void stopFiltering() {
        // Makes updatePhysicalValues drop incoming data until initVariables sets the gate again.
        pmp2V4_updatable_values = 0;

        if (filterTimer != null) {
            filterTimer.cancel();
            filterTimer = null;
        }

        if (msgSenderTimer != null) {
            msgSenderTimer.cancel();
            msgSenderTimer = null;
        }

        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    @Override
    public void updatePhysicalValues(Map<String, List<DQData>> data) {
        // The timestamp is taken before the gate, so even ignored data counts as fresh for the
        // timeout in vBattFilter_fnc.
        pmp2V4_lastUpdatePhysicalValues = System.currentTimeMillis();
        if (pmp2V4_updatable_values <= 0) {
            return;
        }

        // Each read takes the first element of the key's list and yields 0.0 when the key is
        // absent, so missing inputs show as zero after scaling.
        B1 = getDoubleValueFromMap(data,"B1");
        if (B1 == 1) {
            m_is_navigatior_allowed = true;
        }
        else {
            m_is_navigatior_allowed = false;
        }

        speed = getDoubleValueFromMap(data,"vehicle_speed") / 100;

        // Models 6 and 7 use rear_speed / 100; the others scale vbody, e.g. a raw 10000 gives
        // 10000 × 0.0072 × 1.037 = 74.664.
        if ((bike_model == 6)||(bike_model == 7)) {
            speed = getDoubleValueFromMap(data, "rear_speed") / 100;
        }
        else {
            speed = getDoubleValueFromMap(data, "vbody") * 0.0072 * 1.037;
        }

        // Battery is the raw value / 10, e.g. 135 becomes 13.5.
        vBatt = getDoubleValueFromMap(data,"battery_voltage") / 10;
        sensore_folle = (int)(getDoubleValueFromMap(data,"sensore_folle"));
        high_beam = (int)getDoubleValueFromMap(data,"high_lamp");
        abs_on = getDoubleValueFromMap(data,"ABS_ON");
        aprc_status = getDoubleValueFromMap(data,"APRC_STATO");
        traclevel = (int) getDoubleValueFromMap(data,"TRACLEVEL");
        // A raw 0, also what a missing key yields, gives -40 and is turned into 0 by the check
        // below.
        water_temp = getDoubleValueFromMap(data,"water_temp") - 40;
        consumo_canbus = getDoubleValueFromMap(data,"consumo_can")*0.2;
        map_down =  (int)getDoubleValueFromMap(data,"mapdown");
        map_up =  (int)getDoubleValueFromMap(data,"mapup");

        if(water_temp <= -40){
            water_temp = 0;
        }

        rpm = getDoubleValueFromMap(data,"engine_speed");
        gas = getDoubleValueFromMap(data,"gas");

        // Raw values are offset by 900 and scaled by 0.1, so 1200 gives 30 and 600 gives -30.
        roll_can = (getDoubleValueFromMap(data,"roll_can")  - 900)*0.1;
        // A raw 0 maps to -90; the window around -90 turns that into 0 instead of a full lean.
        if ( roll_can <= -89.99 && roll_can >= -90.01 ) {
            roll_can = 0;
        }

        tracslow = getDoubleValueFromMap(data,"tracslow") / 10;

        // Same source choice and scaling as speed, but vbody is not clamped afterwards.
        if ((bike_model == 6)||(bike_model == 7)) {
            vbody = getDoubleValueFromMap(data, "rear_speed") / 100;
        }
        else {
            vbody = getDoubleValueFromMap(data, "vbody") * 0.0072 * 1.037;
        }

        t_inj = getDoubleValueFromMap(data,"tinj_can") * 2;


        fuelcons_inst_lh= (t_inj - 560 ) * rpm * 3.6 / 1.9008E07 * 4;        //NKO

        if(rpm_filter > 7000 && gas_filt > 70 && bike_model == 3) {   //CAPONORD
            fuelcons_inst_lh = (t_inj - 650) * rpm * 3.6 / (102.5 * 138240) * 4;
        }

        if(t_inj <= 0){
            t_inj = 0;
        }

        // These CAN-side values feed system_activation2 and mapchange_actuator, which compare them
        // with the app's own requests.
        ref_lev_atc_can = (int)getDoubleValueFromMap(data,"ref_level");
        irace_active_can = (int)getDoubleValueFromMap(data,"system_stat");
        tcslip_lp = getDoubleValueFromMap(data,"tcslip_lp") / 10;


        // Raw readings above 2000, which scale past 200, are treated as invalid and zeroed.
        if( tcslip_lp > 200 ){
            tcslip_lp = 0;
        }

        awc_level = (int)  getDoubleValueFromMap(data,"AWCLEVEL");

        // Gear values above 6 are treated as neutral. sensore_folle indexes tau when thrust is
        // computed.
        if (sensore_folle> 6){
            sensore_folle=0;
        }

        // Keeps speed in 0 to 300 and turns positive infinity into 0.
        if (speed < 0 || speed == Double.POSITIVE_INFINITY) {
            speed= 0;
        } else if (speed > 300) {
            speed= 300;
        }


        // Both axes are offset by 32768 and scaled by 0.000127465, so a raw 32768 reads as 0.
        acc_platform_X = getDoubleValueFromMap(data,"accx_platform")-32768 ;
        acc_platform_X = acc_platform_X * 0.000127465;
        acc_platform =  getDoubleValueFromMap(data,"accz_platform")-32768;
        acc_platform_Z = acc_platform *0.000127465;
        // Sums the two scaled axes, negates the sum and scales it by 0.71 into the value that
        // acc_platform_filt4 follows for models 3 and 4.
        acc_platform = -(acc_platform_X + acc_platform_Z) * 0.71;

        front_pressure1 = getDoubleValueFromMap(data,"front_pressure");
        // Raw values of 32768 and above read as 0; otherwise raw × 153 / 1000 / 16, e.g. 1600
        // gives 15.3.
        if( front_pressure1 >= 32768 ){
            front_pressure1 = 0 ;
        }
        else{
            front_pressure1 = front_pressure1 * 153 /1000 / 16;

        }

        // The raw user_torque is divided by 200 before the model-specific torque scaling below.
        farfalla = getDoubleValueFromMap(data,"user_torque");
        farfalla = farfalla/200;

        // The maximum only advances while rpm is at least 2000.
        if ( speed >= speed_max && rpm >= 2000) {
            speed_max = speed;
        }


        // Torque is farfalla × 125, times 1.15 for model 4 and 0.95 for models other than 3 and 4.
        if (bike_model == 3) {  //CAPONORD
            torque = farfalla*125;
        }
        else if (bike_model == 4) {  //TUONO
            torque = farfalla*125*1.15;
        }
        else {
            torque = farfalla * 125 * 0.95;
        }

        // The cap comes from Power_reserve_computation on the previous filtering tick; before the
        // first tick it is 0, so torque is capped at 0.
        torque = Math.min(torque, maxtorque_pmp2v4);   //saturazione andamento coppia

        thrust = 0;
        // Example: gear 1 (11.06) with torque 100 gives 11.06 × 100 / 0.32 / 9.81 × 0.9 ≈ 317.1.
        thrust = tau[sensore_folle] * torque / 0.32 / 9.81 * 0.9;  //g

        vel_ant = getDoubleValueFromMap(data,"front_speed")/100;
        // Front speed is clamped to 0 to 300 like speed.
        if (vel_ant > 300){
            vel_ant = 300;
        } else if (vel_ant < 0) {
            vel_ant = 0;
        }

        vel_post = getDoubleValueFromMap(data,"rear_speed")/100;

    }

    public double GetVelAnt() { return vel_ant; }

    public double GetVelPost() {
        return vel_post;
    }

    public double GetVBodyFilt() {return  vbody_filt;}

    public double GetAccPlatformFilt4() { return acc_platform_filt4; }

    public double GetRollCanFilter() { return roll_can_filter;}

    public int GetSensoreFolle(){
        return sensore_folle;
    }

    public double GetAbsOn(){
        return abs_on;
    }

    public double GetAprcStatus(){
        return aprc_status;
    }

    public double GetSpeedFilter() { return speed_filter; }

    /**
     * Set in system_activation2, from the CAN reference level while system_stat is 1 and from
     * traclevel otherwise.
     */
    public int GetRefLevelAtc(){
        return ref_level_atc_ralletix;
    }

    /**
     * Range -1 to 1; follows the speed warning when an ideal speed is set and the slip warning
     * otherwise.
     */
    public double GetWarningRalletix(){
        return warning_ralletix;
    }

    /**
     * Toggled between 0 and 1 by a short press of both map buttons in system_activation2.
     */
    public int GetSwitchView(){
        return switch_views;
    }

    public double GetGravityFilter(){
        return gravity_filter;
    }

    public double GetSpeedMedia() {
        return speed_media;
    }

    /**
     * The average is the total distance over deltaInitTimeTotal, so both restart together.
     */
    public void ResetSpeedMedia() {
        distanzaTotale = 0;
        deltaInitTimeTotal = 0;
        speed_media = 0;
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


    public double GetGasFilter() {
        return gas_filt;
    }

    public int GetTracLevel() {
        return traclevel;
    }

    public int GetAwcLevel() {
        return awc_level;
    }

    /**
     * Torque-curve power at the current rpm minus filtered power, from Power_reserve_computation.
     */
    public double GetPowerReserve() {
        return power_reserve;
    }

    public double GetFuelConsumptionKmlFilter() {
        return fuelConsumption_kml_filter;
    }

    public double GetWaterTempFilter() {
        return waterTemp_filter;
    }

    /**
     * Suggested gear from adaptive_revlimiter, always 1 to 6.
     */
    public int GetIndiceMarcia() {
        return indice_marcia;
    }

    /**
     * Shift indicator in -1 to 1; positive near the upshift rpm, negative near the downshift rpm.
     */
    public double GetChageGearAlpha() {
        return change_gear_alpha;
    }

    public double GetVBattFilter() {
        return vBatt_filter;
    }

    public double GetFuelConsumptionLhAvg() {
        return fuelConsumption_lh_medio;
    }

    public double GetConsumoCanbus() {
        return consumo_canbus;
    }

    /**
     * Resets to the same small value initVariables uses; the next filtering tick recomputes the
     * average from distance and fuel totals.
     */
    public void ResetFuelConsumptionLhAvg() {
        fuelConsumption_lh_medio = 0.0001;
    }

    public void ResetFuelConsumptionLhTotale() {
        fuelConsumption_lh_total = 0.0001;
    }

    public boolean GetExitApp ()  {return exit_app; }

    /**
     * 0 or 1, switched with hysteresis in performance_evaluator.
     */
    public int GetWarningSlip() {
        return warning_slip_int;
    }

    public double GetDistanzaTotale() {
        return distanzaTotale;
    }

    public void ResetDistanzaTotale() {
        distanzaTotale = 0;
    }

    public void ResetDistanzaIniziale() {
        distanza_iniziale = 0;
    }

    public void ResetSpeedIniziale() {
        distanza_iniziale = 0;
    }

    public double GetSpeedMax() {
        return speed_max;
    }

    public void ResetSpeedMax() {
        speed_max = 0;
    }

    public double GetRollioMax() {
        return rollio_max;
    }

    public void ResetRollioMax() {
        rollio_max = 0;
    }

    /**
     * While the filter timer runs the value copied each tick is returned; otherwise the location
     * manager's last fix is read directly, or 0 without a fix.
     */
    public double GetLatitude() {
        if (filterTimer != null)
            return latitude_android;

        Location lastLocation = myLocationManager.lastLocation ;
        return (lastLocation != null) ? lastLocation.getLatitude() : 0.;
    }

    public double GetTcslipLpFilt() {
        return tcslip_lp_filt;
    }

    public double GetLongitude() {
        if (filterTimer != null)
            return longitude_android;

        Location lastLocation = myLocationManager.lastLocation ;
        return (lastLocation != null) ? lastLocation.getLongitude() : 0.;
    }

    /**
     * While the filter timer runs and a fix exists, the next tick overwrites this value from the
     * location manager.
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

    public void SetCircuitId(int circuit_id) {
        this.circuit_id = circuit_id;
    }

    public int GetCircuitId() {
        return circuit_id;
    }

    public void SetLapTag(double laptag) {
        this.lap_tag = laptag;
    }

    public double GetLapTag() {
        return lap_tag;
    }

    public void SetLatSnapping(double lat) {
        this.lat_snapping = lat;
    }

    public double GetLatSnapping() {
        return lat_snapping;
    }

    public int GetIraceActiveCan() {
        return irace_active_can;
    }

    /**
     * 1 enables the button gesture logic in system_activation2; 0 clears the iRace bits each
     * message tick.
     */
    public void SetIRaceStatus(boolean status) {
        irace_status = status ? 1 : 0;
    }

    public void SetAwcReq(int req) {
        awc_req = req;
    }

    /**
     * mapchange_actuator later limits the request to within 2 of the CAN reference level.
     */
    public void SetAtcReq(int req) {
        atc_req = req;
    }

    /**
     * Must be called before zeroSettings, since initializeMatrix picks tables by model and fails
     * for models other than 3, 4, 6 and 7.
     */
    public void SetBikeModel (int model) {bike_model=model;}

    public void SetLonSnapping(double lon) {
        this.lon_snapping = lon;
    }

    public double GetLonSnapping() {
        return lon_snapping;
    }

    public void SetCurvilinearCoord(double coord) {
        this.curvilinear_coord = coord;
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

    public void SetIdealSpeed(double speed) {
        this.ideal_speed = speed;
    }

    public double GetIdealSpeed() {
        return ideal_speed;
    }

    public void SetLapCompleted(int value) {
        lapCompleted = value;
    }

    public int GetLapCompleted() {
        return lapCompleted;
    }

    public boolean IsDataLogActive() { return statoDataLog; }

    public boolean ReadRollFromCan() { return rollFromCan; }

    public void SetReadRollFromCan(boolean value) { rollFromCan = value; }

    public void EnableDataLogging(boolean enable) { datalog_settings = enable; }

    // Utility Functions
    double matrixComputation(double traclevel,double rollangle,double[][] matrix_slip,double[] traclevel_break,
                             double[] rollangle_break) {


        //Variable Initialization
        double row_interpolation_value = 12000, columm_interpolation_value = 12000;
        // Looks up matrix_slip at a traction level and roll angle: inputs are clamped into the
        // ascending breakpoint ranges, the nearest breakpoints are found, and the value is
        // interpolated along the roll axis at the nearest traction column, then corrected by the
        // traction slope taken at the nearest roll row.
        int near_rowindex = 0, near_columnindex = 0, row_lower, column_lower, row_higher, column_higher;
        double[] value_columm = {0, 0};
        double[] value_row = {0, 0};

        double slope_column, slope_row, value;

        //Rows Switching
        if (traclevel >= traclevel_break[traclevel_break.length - 1]) {
            // Clamping to the first and last breakpoints assumes both breakpoint arrays are
            // ascending.
            traclevel = traclevel_break[traclevel_break.length - 1];
        } else if (traclevel <= traclevel_break[0]) {
            traclevel = traclevel_break[0];
        }

        //Columns Switching
        if (rollangle >= rollangle_break[rollangle_break.length - 1]) {
            rollangle = rollangle_break[rollangle_break.length - 1];
        } else if (rollangle <= rollangle_break[0]) {
            rollangle = rollangle_break[0];
        }

        //Finding the closest Index for rows and column
        for (int z = 0; z < rollangle_break.length; z++) {
            // The <= comparison makes a tie pick the later breakpoint; the search starts from a
            // distance of 12000.
            if (Math.abs(rollangle_break[z] - rollangle) <= row_interpolation_value) {
                row_interpolation_value = Math.abs(rollangle_break[z] - rollangle);
                near_rowindex = z;
            }
        }

        for (int c = 0; c < traclevel_break.length; c++) {
            if (Math.abs(traclevel_break[c] - traclevel) <= columm_interpolation_value) {
                columm_interpolation_value = Math.abs(traclevel_break[c] - traclevel);
                near_columnindex = c;
            }
        }

        //Selecting rows that need to be interpolated
        if (rollangle_break[near_rowindex] - rollangle > 0) { //se ha lo stesso segno vuol dire che e' piu avanti se no e' indietro
            row_lower = near_rowindex-1;
            row_higher = near_rowindex;
        } else if (rollangle_break[near_rowindex] - rollangle< 0) { //se ha lo stesso segno vuol dire che e' piu avanti se no e' indietro
            row_lower = near_rowindex;
            row_higher = near_rowindex+1;
        } else {
            row_lower = near_rowindex;
            row_higher = near_rowindex;
        }

        //Selecting columns that need to be interpolated
        if (traclevel_break[near_columnindex] - traclevel > 0) { //se ha lo stesso segno vuol dire che e' piu avanti se no e' indietro
            column_lower = near_columnindex-1;
            column_higher = near_columnindex;
        } else if (traclevel_break[near_columnindex] - traclevel < 0) { //se ha lo stesso segno vuol dire che e' piu avanti se no e' indietro
            column_lower = near_columnindex;
            column_higher = near_columnindex+1;
        } else {
            column_lower = near_columnindex;
            column_higher = near_columnindex;
        }

        //Check of the Indices
        if (row_lower <0) {
            row_lower = 0;
        }
        if(row_higher > rollangle_break.length - 1) {
            row_higher = rollangle_break.length - 1;
        }
        if(column_lower <0) {
            column_lower =0;
        }
        if(column_higher > traclevel_break.length - 1) {
            column_higher = traclevel_break.length - 1;
        }

        //Preparing columns and row to be interpolated
        value_columm[0] = matrix_slip[near_rowindex][column_lower];
        value_columm[1] = matrix_slip[near_rowindex][column_higher];

        value_row[0] = matrix_slip[row_lower][near_columnindex];
        value_row[1] = matrix_slip[row_higher][near_columnindex];

        //if the slope=0 because it is not necessary to interpolate columm
        if (Math.abs(traclevel_break[column_higher] - traclevel_break[column_lower]) <= 0.1) {
            slope_column = 0;
        } else {
            slope_column = (value_columm[1] - value_columm[0]) / (traclevel_break[column_higher] - traclevel_break[column_lower]);
        }
        //if the slope=0 because it is not necessary to interpolate row
        if (Math.abs(rollangle_break[row_higher] - rollangle_break[row_lower]) <= 0.1) {
            slope_row = 0;
        } else {
            slope_row = (value_row[1] - value_row[0]) / (rollangle_break[row_higher] - rollangle_break[row_lower]);
        }

        double row_index_lower = rollangle - rollangle_break[row_lower];
        double row_index_higher = rollangle_break[row_higher] - rollangle;

        double column_index_lower = traclevel - traclevel_break[column_lower];
        double column_index_higher = traclevel_break[column_higher] - traclevel;

        // Interpolation starts from the nearer bracketing end: in the 14° example the distances
        // are 4 and 6, so the result is value_row[0] + slope_row × 4.
        if (row_index_lower > row_index_higher) {
            value = value_row[1] - slope_row * row_index_higher;
        } else {
            value = value_row[0] + slope_row * row_index_lower;
        }

        // Adds the traction-direction correction from the nearer end in the same way.
        if (column_index_lower > column_index_higher) {
            value = value - slope_column * column_index_higher;
        } else if (column_index_lower <= column_index_higher) {
            value = value + slope_column * column_index_lower;
        } else {
            value = 0;
        }

        // Negative interpolation results become 0.
        if (value < 0) {
            value = 0;
        }

        return value;
    }

    /**
     * Returns the first entry of the key's list, or 0.0 when the key is missing or its list is
     * empty.
     */
    double getDoubleValueFromMap(Map<String, List<DQData>> data, String key) {
        List<DQData> list = data.get(key);
        return (list != null && list.size() > 0) ? list.get(0).getDoubleValue() : 0.0;
    }

    /**
     * Sets the tau table and loads the torque curve, rpm breakpoints, slip matrix and both slip
     * breakpoint vectors from raw resources; returns false on an unsupported bike_model or any
     * read error.
     */
    boolean initializeMatrix(Context context) {

        String fileName = "";

        // Default table, kept for model 3; models 4, 6 and 7 replace it below.
        tau[0] = 0;
        tau[1] = 11.06;
        tau[2] = 8.77;
        tau[3] = 7.23;
        tau[4] = 6.28;
        tau[5] = 5.73;
        tau[6] = 5.35;

        if (bike_model == 3) {

            tau[0] = 0;
            tau[1] = 11.06;
            tau[2] = 8.77;
            tau[3] = 7.23;
            tau[4] = 6.28;
            tau[5] = 5.73;
            tau[6] = 5.35;

            fileName = "max_torque";

        }
        else if (bike_model == 4) {

            tau[0] = 0;
            tau[1] = 12.085;
            tau[2] = 9.6;
            tau[3] = 7.90;
            tau[4] = 6.76;
            tau[5] = 6.08;
            tau[6] = 5.68;

            fileName = "max_torque_tuono";

        }
        else if ((bike_model == 6) || (bike_model == 7)){

            tau[0] = 0;
            tau[1] = 12.085;
            tau[2] = 9.6;
            tau[3] = 7.90;
            tau[4] = 6.76;
            tau[5] = 6.08;
            tau[6] = 5.68;

            fileName = "max_torque_900";
        }
        else {
            Log.e("PMP2V4Settings", "Error bike model not supported");
            return false;
        }

        // Files are read through CsvReader with the "raw" type; Double.valueOf below throws
        // NumberFormatException on any entry that is not a number.
        CsvReader csvMan = new CsvReader(context);

        String[] local_vector = csvMan.ArrayFromFile(fileName,"raw");

        // A read failure shows as a first element containing "ArrayError:".
        if (local_vector[0].contains("ArrayError:")) {
            // err messages
            Log.e("PMP2V4Settings", "Error reading " + fileName);
            return false;
        }

        // Torque values for the rpm breakpoints read next; both arrays must end up the same length
        // for vectorComputation.
        pmp2V4_demand= new double[local_vector.length];

        for (int i = 0; i < local_vector.length; i++) {
            pmp2V4_demand[i] = Double.valueOf(local_vector[i]);

        }

        // Models 3 and 4 share one rpm breakpoint file; models 6 and 7 keep this default.
        fileName = "vettore_giri_900";

        if (bike_model == 3 || bike_model == 4 ) { //se capo nord oppure tuono
            fileName = "vettore_giri_caponord";
        }

        local_vector = csvMan.ArrayFromFile(fileName,"raw");

        if (local_vector[0].contains("ArrayError:")) {
            Log.e("PMP2V4Settings", "Error reading " + fileName);
            return false;
        }

        pmp2V4_giri_array = new double[local_vector.length];

        for (int i = 0; i < local_vector.length; i++) {
            pmp2V4_giri_array[i] = Double.valueOf(local_vector[i]);
        }

        // Rows may differ in length as read, but matrixComputation expects every row to span all
        // traction breakpoints.
        String[][] local_matrix = csvMan.MatrixArrayFromFile("slip", "raw");

        if (local_matrix[0][0].contains("ArrayError:")) {
            // err messages
            Log.e("PMP2V4Settings", "Error reading slip");
            return false;
        }

        matrix_slip = new double[local_matrix.length][];
        for (int r = 0; r < local_matrix.length; r++){
            matrix_slip[r] = new double[local_matrix[r].length];
            for (int u=0; u < local_matrix[r].length; u++){
                matrix_slip[r][u] = Double.valueOf(local_matrix[r][u]);
            }
        }

        // Traction-level breakpoints, the column axis of matrix_slip.
        String [] vector_index = csvMan.ArrayFromFile("trac_break", "raw");

        if (vector_index[0].contains("ArrayError:")) {
            // err messages
            Log.e("PMP2V4Settings", "Error reading trac_break");
            return false;
        }

        traclevel_break = new double[vector_index.length];
        for (int i = 0; i < vector_index.length; i++) {
            traclevel_break[i] = Double.valueOf(vector_index[i])  ;
        }

        // Roll-angle breakpoints, the row axis of matrix_slip.
        vector_index = csvMan.ArrayFromFile("roll_break", "raw");

        if (vector_index[0].contains("ArrayError:")) {
            // err messages
            Log.e("PMP2V4Settings", "Error reading roll_break");
            return false;
        }

        rollangle_break = new double[vector_index.length];
        for (int i = 0; i < vector_index.length; i++) {
            rollangle_break[i] = Double.valueOf(vector_index[i]);

        }

        return true;
    }

    private boolean vbatt_over_5;
    private double vBatt_filter;

    private double weight_transfer_filter;

    private double power_reserve;
    public int bike_model;

    /**
     * Keeps the latest accelerometer and gyroscope triples; rollioFilter_fnc reads them on the
     * filtering timer.
     */
    private final SensorEventListener sensorEventListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {

            synchronized(this) {
                try {
                    switch (event.sensor.getType()) {
                        case Sensor.TYPE_ACCELEROMETER:
                            // Only the first three values are copied, covering the three axes of
                            // both sensor types.
                            System.arraycopy(event.values, 0, mAcc, 0, 3);
                            break;
                        case Sensor.TYPE_GYROSCOPE:
                            // Set by the first gyroscope event; until then rollioFilter_fnc keeps
                            // roll_kal at 0 above 5 speed.
                            hasGyro = true;
                            System.arraycopy(event.values, 0, mGyro, 0, 3);
                            break;
                    }
                }
                catch (Exception ex) {
                    System.out.println("[ERR]" + ex.getMessage() );
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public PMP2V4Settings(){
        super();
    }

    /**
     * Resets every running value to its start state, reloads saved trip statistics, then opens the
     * update gate; always returns true.
     */
    boolean initVariables(Context context) {
        vbatt_over_5 = false;
        for(int i = 0; i < PMP2V4_VBATT_FILTER_1SEC_VAL; i++)
        {
            vbatt_filter_1sec[i] = 0;
        }

        speed_gain = 1.06;
        pmp2V4_start_ok_position = 0;
        count_position_ok = 0;
        lap_tag = -1;
        circuit_id = -1;
        completed_lap_frameCount = 0;
        aprc_status_filt = 0;
        exit_app = false;
        vbody = 0;
        vbody_filt = 0;
        gas=0;
        gas_filt=0;
        acc_platform = 0;
        acc_platform_filt4 = 0;
        acc_platform_Z = 0;
        front_pressure1 =0;
        t_inj = 0;
        irace_active_can = 0;
        irace_active = 0;
        warning_ralletix = 0;
        ideal_speed = -1;
        pmp2V4_counter_messages = 0;

        ref_lev_atc_can = 0;
        ref_level_atc_ralletix = 0;

        awc_level = 0;
        awc_req = 0;

        traclevel = 0;
        traclevel_slip = 0;

        irace_status = 0;

        speed = 0;
        fuelcons_inst_lh = 0.1;
        vBatt = 0.0;
        rpm = 0.0;
        farfalla = 0.0;

        thrust = 0;
        torque = 0;
        power_reserve = 0;

        potenza_filter = 0;
        fuelConsumption_lh_medio = 0.0001;

        fuelConsumption_lh_total = 0.0001;
        distanzaTotale = 0;

        speed_filter = 0;
        rpm_filter = 0;

        speed_media = 0;
        speed_max = 0;

        distanza_iniziale = 0;

        rearspeed_filter = 0;
        frontspeed_filter = 0;

        acc = 0;
        acc_filter = 0;
        acc_lat_filter = 0;
        acc_lat = 0;
        rollio_max = 0;
        gravity_filter = 0;
        water_temp = 0;
        consumo_canbus = 0;

        statoDataLog = false;

        switch_views = 0;
        curvilinear_coord = -1;

        pmp2V4_Milliseconds_prev = 0;
        pmp2V4_Ms_act_prev=0;
        pmp2V4_act_time = 0;
        pmp2V4_switch_time = 0;
        pmp2V4_start_map = 0;
        pmp2V4_start_ok = 0;
        pmp2V4_irace_was_active = 0;
        atc_req = 0;
        indice_marcia = 0;

        rpm_change_up = 0;
        rpm_change_down = 0;
        change_up_flg = 0;
        change_down_flg = 0;
        change_gear_alpha = 0;

        session_number = 0;
        pmp2V4_switch_counter = 0;
        pmp2V4_frame_counter = 0;
        bitAttivazione_mem = 0;
        pmp2V4_activation_count = 0;
        pmp2V4_start_position = 0;
        counter_zero = 0 ;
        wheelbase = 1450;
        hg = 620;
        weight_transfer = 0;
        weight_transfer_filter = 0;
        warning_slip = 0;
        warning_slip_int = 0;
        warning_speed_int = 0;
        warning_speed_int_filt = 0;

        lat_snapping = 0.0;
        lon_snapping = 0.0;

        laptime = 0;

        // Runs after the zeroing above so saved distance, maximums and fuel totals replace the
        // zeros.
        retrieveDataFromDefaults();

        // Enabling updates last keeps updatePhysicalValues from writing into half-reset state.
        pmp2V4_updatable_values=1;

        pmp2V4_connectionFailed = false;

        return true;
    }

    /**
     * Copies the frame and sends it on identifier 0x600 with length 8; byte 1 is zeroed on two of
     * every four sends.
     */
    void sendCanMessage(){
        byte frame[] = new byte[8];

        for ( int i=0; i<8; i++) {
            frame[i] =  pmp2V4_message_content[i];
            // counter_zero cycles 0 to 3, so byte 1 is sent on sends 1 and 2 of each cycle and
            // zeroed on sends 3 and 4.
            if (counter_zero >= 2) {
                frame[1] = 0;
            }
        }

        counter_zero++;
        if (counter_zero == 4) {
            counter_zero = 0 ;
        }

        PMP2Controller.getInstance().setPMP2CustomCanMessage(0x600, 8, frame);
    }

    /**
     * Sets bit 6 of byte 7 only when no lap pulse is running; a lap reported during a pulse does
     * not restart it.
     */
    void SetLapCompletedCan (){
        if(completed_lap_frameCount == 0){
            pmp2V4_message_content[7] = 1<<6;
            completed_lap_frameCount = 1;
        }
    }

    /**
     * Advances the pulse counter each filtering tick; set to 1 and advanced in the same tick, it
     * reaches 80 after 79 ticks, about 2.4 s at 30 ms, and then clears byte 7.
     */
    void ResetLapCompletedCan (){
        if(completed_lap_frameCount >= 1) {
            completed_lap_frameCount = completed_lap_frameCount + 1;
        }
        if(completed_lap_frameCount >= 80) {
            pmp2V4_message_content[7] = 0;
            completed_lap_frameCount = 0;
        }
    }

    /**
     * Consumes the lap flag set by SetLapCompleted, starts the frame pulse and tells an open data
     * log.
     */
    void CheckLapCompleted() {
        if(GetLapCompleted() > 0) {
            SetLapCompletedCan();
            SetLapCompleted(0);
            if (datalog != null)
            {
                datalog.SetLogLapCompleted(1);
            }
        }
    }

    /**
     * One filtering tick: scales each filter weight by the real tick spacing, updates the low-pass
     * filters, integrates distance, fuel and time, then runs the derived computations in a fixed
     * order.
     */
    void variable_filtering_function() {
        double time_factor = 1, coeffSpeed_lowFilter, coeffVbody_lowFilter, coeffGravity_lowFilter;
        double coeffRpm_lowFilter, coeffWater_lowFilter, coeffRoll_lowFilter;
        double coeffAPRC_lowFilter, coeffTracslow_lowFilter, coeffAcc_Plat_lowFilter4;
        double coeffWarningSpeed_lowFilter, coeffFuelCons_lowFilter, coeffTcslip_lowFilter, coeffAcc_lowFilter, coeffAcc_lat_lowFilter;
        double coeffVel_post_lowFilter, coeffVel_ant_lowFilter, coeffTorque_lowFilter, coeffThrust_lowFilter, coeffAcc_lowFilter900;

        // Check runs before reset so a new pulse gets its first counter step in the same tick.
        CheckLapCompleted();
        ResetLapCompletedCan();

        Location lastLocation = myLocationManager.lastLocation;
        long Ms_new = System.currentTimeMillis();

        // time_factor is elapsed seconds over the nominal 0.03 s; a 45 ms gap gives 1.5, so a
        // weight of 0.4 becomes 0.6.
        if (pmp2V4_Milliseconds_prev > 0.005) {
            time_factor =  (double) ((Ms_new - pmp2V4_Milliseconds_prev) / 1000.0f) / pmp2V4_variableFiltering_timeInterval  ;
        }

        pmp2V4_Milliseconds_prev = Ms_new;


        // Each weight is capped at 1, so after a long gap the filter jumps straight to the new
        // input.
        coeffSpeed_lowFilter = pmp2V4_coeffSpeed_lowFilter_def * time_factor;
        coeffSpeed_lowFilter = Math.min(1, coeffSpeed_lowFilter);

        coeffVbody_lowFilter = pmp2V4_coeffVbody_lowFilter_def * time_factor;
        coeffVbody_lowFilter = Math.min(1, coeffVbody_lowFilter);


        coeffAcc_Plat_lowFilter4 = pmp2V4_coeffAcc_Plat_lowFilter4_def * time_factor;
        coeffAcc_Plat_lowFilter4 = Math.min(1, coeffAcc_Plat_lowFilter4);

        coeffAcc_lowFilter900 = pmp2V4_coeffAcc_lowFilter900_def * time_factor ;
        coeffAcc_lowFilter900 = Math.min(1, coeffAcc_lowFilter900);

        coeffAcc_lat_lowFilter = pmp2V4_coeffAcc_lat_lowFilter_def * time_factor;
        coeffAcc_lat_lowFilter = Math.min(1, coeffAcc_lat_lowFilter);

        coeffAcc_lowFilter = pmp2V4_coeffAcc_lowFilter_def * time_factor;
        coeffAcc_lowFilter = Math.min(1, coeffAcc_lowFilter);

        coeffGravity_lowFilter = pmp2V4_CoeffRoll_lowFilter900_def * time_factor;
        coeffGravity_lowFilter = Math.min(1, coeffGravity_lowFilter);

        coeffRpm_lowFilter = pmp2V4_coeffRpm_lowFilter_def * time_factor;
        coeffRpm_lowFilter = Math.min(1,coeffRpm_lowFilter);

        coeffWater_lowFilter = pmp2V4_coeffWater_lowFilter_def * time_factor;
        coeffWater_lowFilter = Math.min(1,coeffWater_lowFilter);

        coeffRoll_lowFilter = pmp2V4_coeffRoll_lowFilter_def * time_factor;
        coeffRoll_lowFilter = Math.min(1, coeffRoll_lowFilter);

        coeffTracslow_lowFilter = pmp2V4_coeffTracslow_lowFilter_def * time_factor;
        coeffTracslow_lowFilter = Math.min(1, coeffTracslow_lowFilter);

        coeffAPRC_lowFilter = pmp2V4_coeffAPRC_lowFilter_def * time_factor;
        coeffAPRC_lowFilter = Math.min(1, coeffAPRC_lowFilter);

        coeffWarningSpeed_lowFilter = pmp2V4_coeffWarningspeed_lowFilter_def * time_factor;
        coeffWarningSpeed_lowFilter = Math.min(1, coeffWarningSpeed_lowFilter);

        coeffFuelCons_lowFilter = pmp2V4_coeffFuelcons_inst_lh_lowFilter_def * time_factor;
        coeffFuelCons_lowFilter = Math.min(1, coeffFuelCons_lowFilter);

        coeffTcslip_lowFilter = pmp2V4_coeffTcslip_lp_inst_def * time_factor;
        coeffTcslip_lowFilter = Math.min(1, coeffTcslip_lowFilter);

        coeffVel_post_lowFilter = pmp2V4_coeffVelpost_lowFilter_def * time_factor;
        coeffVel_post_lowFilter = Math.min(1, coeffVel_post_lowFilter);

        coeffVel_ant_lowFilter = pmp2V4_coeffVelant_lowFilter_def * time_factor;
        coeffVel_ant_lowFilter = Math.min(1, coeffVel_ant_lowFilter);

        coeffTorque_lowFilter = pmp2V4_coeffTorque_lowFilter_def * time_factor;
        coeffTorque_lowFilter = Math.min(1, coeffTorque_lowFilter);

        coeffThrust_lowFilter = pmp2V4_coeffThrust_lowFilter_def * time_factor;
        coeffThrust_lowFilter = Math.min(1, coeffThrust_lowFilter);

        // Without a fix the previous position, speed, accuracy and heading stay in place.
        if (lastLocation != null) {
            latitude_android = lastLocation.getLatitude();
            longitude_android = lastLocation.getLongitude();
            speed_gps = lastLocation.getSpeed();
            accuracy_gps = lastLocation.getAccuracy();
            heading_gps = lastLocation.getBearing();
        }

        // Each filter follows new = (1 - c) × old + c × input; speed also gets a 1.06 gain here.
        speed_filter = ((1 - coeffSpeed_lowFilter) * speed_filter) + (coeffSpeed_lowFilter * speed * 1.06);

        // A rise of 1 in speed_filter over one tick gives 1 / 0.03 / 3.6 / 9.81 / 1.06 ≈ 0.89 g;
        // the 0.03 is the nominal period, not the measured one.
        acc2_900 = ((speed_filter - speed_filter_prec) / 0.03 / 3.6 / 9.81) / speed_gain;


        // Models 3 and 4 smooth the platform accelerometer value; the others smooth the
        // speed-derived acceleration.
        if (bike_model == 3 || bike_model == 4 ) {
            acc_platform_filt4 = ((1 - coeffAcc_Plat_lowFilter4) * acc_platform_filt4) + (coeffAcc_Plat_lowFilter4 * acc_platform * 1);
        }else {
            acc_platform_filt4 = ((1 - coeffAcc_lowFilter900) * acc_platform_filt4) + (coeffAcc_lowFilter900 * acc2_900);
        }

        // roll_kal comes from rollioFilter_fnc on the previous tick; the result is limited to
        // ±61.5.
        gravity_filter = ((1 - coeffGravity_lowFilter) * gravity_filter) + (coeffGravity_lowFilter * roll_kal);

        if(gravity_filter >= 61.5){
            gravity_filter = 61.5;
        }

        if(gravity_filter <= -61.5){
            gravity_filter = -61.5;
        }

        rpm_filter = (1 - coeffRpm_lowFilter) * rpm_filter + (coeffRpm_lowFilter * rpm) ;

        // Uses the rpm_filter just updated and the vbody_filt from the previous tick.
        checkDataLog();

        waterTemp_filter = ((1 - coeffWater_lowFilter) * waterTemp_filter) + (coeffWater_lowFilter * water_temp);

        // The throttle filter shares the rpm weight.
        gas_filt = ((1 - coeffRpm_lowFilter) * gas_filt) + (coeffRpm_lowFilter * gas);

        roll_can_filter = ((1 - coeffRoll_lowFilter) * roll_can_filter) + (coeffRoll_lowFilter * roll_can);

        if(roll_can_filter >= 61.5){
            roll_can_filter = 61.5;
        }

        if(roll_can_filter <= -61.5){
            roll_can_filter = -61.5;
        }

        // The maximum lean is recorded only while rpm_filter exceeds 2000, from whichever roll
        // source rollFromCan selects.
        double tmp_roll = rollFromCan ? roll_can_filter: gravity_filter;
        if (Math.abs(tmp_roll) > Math.abs(rollio_max) && rpm_filter > 2000)  {
            rollio_max = Math.abs(tmp_roll);
        }

        tracslow_filt = ((1 - coeffTracslow_lowFilter) * tracslow_filt) + (coeffTracslow_lowFilter * tracslow);

        vbody_filt = ((1 - coeffVbody_lowFilter) * vbody_filt) + (coeffVbody_lowFilter * vbody);

        aprc_status_filt = ((1 - coeffAPRC_lowFilter) * aprc_status_filt) + (coeffAPRC_lowFilter * aprc_status);

        warning_speed_int_filt = ((1 - coeffWarningSpeed_lowFilter) * warning_speed_int_filt) + (coeffWarningSpeed_lowFilter * warning_speed_int);

        fuelcons_inst_lh_filt = ((1 - coeffFuelCons_lowFilter) * fuelcons_inst_lh_filt) + (coeffFuelCons_lowFilter * fuelcons_inst_lh);

        consumo_canbus_filt = ((1 - coeffFuelCons_lowFilter) * consumo_canbus_filt) + (coeffFuelCons_lowFilter * consumo_canbus);

        tcslip_lp_filt = ((1 - coeffTcslip_lowFilter) * tcslip_lp_filt) + (coeffTcslip_lowFilter * tcslip_lp);

        acc_lat_filter = ((1 - coeffAcc_lat_lowFilter) * acc_lat_filter) + (coeffAcc_lat_lowFilter * acc_lat);

        rearspeed_filter = ((1 - coeffVel_post_lowFilter) * rearspeed_filter) + (coeffVel_post_lowFilter * vel_post);
        frontspeed_filter = ((1 - coeffVel_ant_lowFilter) * frontspeed_filter) + (coeffVel_ant_lowFilter * vel_ant);


        //Consumi
        fuelConsumption_kml_filter = consumo_canbus_filt;


        if (fuelConsumption_kml_filter >= 0.1) {
            fuelcons_inst_lh = rearspeed_filter / fuelConsumption_kml_filter;
        }
        else {
            fuelcons_inst_lh = 0;
        }

        // Standing still with the engine above 1000 rpm gives a small non-zero consumption.
        if(rearspeed_filter == 0 && rpm_filter > 1000) {
            fuelcons_inst_lh = 0.1;
        }

        //torque
        torque_filter = (1 - coeffTorque_lowFilter) * torque_filter + (coeffTorque_lowFilter * torque) ;

        //potenza
        potenza_filter = torque_filter * rpm_filter/60 * 6.28/1000;

        //thrust
        thrust_filter = (1 - coeffThrust_lowFilter) * thrust_filter + (coeffThrust_lowFilter * thrust) ;

        // Both acceleration filters are limited to ±1.25.
        if (acc_filter > 1.25){
            acc_filter = 1.25;
        }

        if (acc_filter < -1.25){
            acc_filter = -1.25;
        }

        if (acc_lat_filter > 1.25){
            acc_lat_filter = 1.25;
        }

        if (acc_lat_filter < -1.25){
            acc_lat_filter = -1.25;
        }

        // Limited to 40 and forced to 0 below 500 rpm or when not positive.
        if (fuelConsumption_kml_filter >=  40){
            fuelConsumption_kml_filter  = 40;
        }

        if (fuelConsumption_kml_filter <= 0 || rpm_filter < 500){
            fuelConsumption_kml_filter  = 0;
        }

        if (consumo_canbus_filt >=  40){
            consumo_canbus_filt = 40;
        }

        // Totals advance only after at least one update since start or shutdown.
        if (pmp2V4_lastUpdatePhysicalValues > -1) {

            // Litres per hour over 3600, times the tick length in seconds, adds the litres used in
            // this tick.
            fuelConsumption_lh_total += fuelcons_inst_lh / 3600 * pmp2V4_variableFiltering_timeInterval * time_factor ;

            // At 100 km/h and time_factor 1: 100 / 3.6 × 0.03 / 1000 ≈ 0.000833 km per tick.
            double delta_distanza = rearspeed_filter / 3.6 * pmp2V4_variableFiltering_timeInterval * time_factor / 1000;

            distanzaTotale = distanzaTotale + delta_distanza;

            // The average distance per litre is computed only after 0.03 litres; before that it
            // reads 0.
            if (fuelConsumption_lh_total > 0.03){
                fuelConsumption_lh_medio = distanzaTotale / fuelConsumption_lh_total;
            } else {
                fuelConsumption_lh_medio = 0;
            }

            // Limited to 40; the self-inequality test catches NaN.
            if (fuelConsumption_lh_medio >= 40 || fuelConsumption_lh_medio == Double.POSITIVE_INFINITY) {
                fuelConsumption_lh_medio = 40;
            } else if (fuelConsumption_lh_medio < 0 || fuelConsumption_lh_medio != fuelConsumption_lh_medio) {
                fuelConsumption_lh_medio = 0;
            }

            // elapsed time in hours
            deltaInitTimeTotal = deltaInitTimeTotal + pmp2V4_variableFiltering_timeInterval * time_factor / 3600;

            // Average speed is total distance over elapsed hours.
            if (deltaInitTimeTotal > 0 ){
                speed_media = distanzaTotale / deltaInitTimeTotal;
            }else {
                speed_media = 0;
            }
        }

        // performance_evaluator refreshes acc_lat and warning_speed_int, and rollioFilter_fnc
        // refreshes roll_kal, for the next tick's filters.
        adaptive_revlimiter();

        // May stop both timers and save trip data; the remaining steps of this tick still run.
        vBattFilter_fnc();

        Power_reserve_computation();

        mapchange_actuator();

        performance_evaluator();

        rollioFilter_fnc();

        // Must stay the last step so the next tick's acc2_900 differences against this tick's
        // speed.
        speed_filter_prec = speed_filter ;
    }

    /**
     * Estimates lean into roll_kal: above 5 speed with a gyroscope it blends integrated roll rate
     * with a tilt from yaw rate and speed, below 5 speed it uses the smoothed accelerometer alone,
     * and with no gyroscope above 5 speed it reports 0.
     */
    void rollioFilter_fnc() {
        double f_rr_filtered, b_rr_filtered;

        // The 5 limit applies to speed_filter, which includes the 1.06 gain.
        if (speed_filter >   5 ) {
            if ( hasGyro ) {

                // Roll rate times -0.03 s gives the angle change per tick, in degrees through 180
                // / 3.14.
                f_rr_filtered = mGyro[0] * -0.03 * 180 / 3.14;
                // Yaw rate times speed, with the 1.06 gain removed, converted by 3.6 and 9.81 into
                // a sideways load used as the sine of the tilt.
                b_rr_filtered = mGyro[2] * speed_filter / 1.06 / (Math.max(1, speed_gain)) / 3.6 / 9.81;


                if (b_rr_filtered >= 0.75 ){
                    b_rr_filtered = 0.75;
                }
                else if (b_rr_filtered <= -0.75){
                    b_rr_filtered = -0.75;
                }

                // Limited to ±0.75 before asin, so the tilt tops out near 48.6°; 57.3248 is 180 /
                // 3.14.
                double tiltAngle =  Math.asin(b_rr_filtered) * 57.324840764331211;

                roll_kal = f_rr_filtered + roll_kal;

                 // 95% of the integrated angle plus 5% of the tilt angle pulls gyro drift toward
                 // the tilt estimate.
                 roll_kal =((roll_kal * 950)+(tiltAngle * 50)) / 1000 ;
            } else {
                roll_kal = 0;
            }
        } else {
            // At low speed the second accelerometer axis, smoothed and divided by 9.81, gives the
            // tilt directly; 0.5 gives about 30°.
            b_rr_filtered = acc_x_LowFilter_fnc(mAcc[1]) / 9.81;

            if (b_rr_filtered >= 0.75 ){
                b_rr_filtered = 0.75;
            }
            else if (b_rr_filtered <= -0.75){
                b_rr_filtered = -0.75;
            }
            roll_kal = Math.asin(b_rr_filtered) * 57.324840764331211;
        }

    }

    /**
     * Fixed-weight low-pass filter (0.1) on one accelerometer axis; state persists across calls.
     */
    double acc_x_LowFilter_fnc(double accx) {
        pmp2V4_out_acc_x_LowFilter = ((1-pmp2V4_coeff_acc_x_lowFilter) * pmp2V4_out_acc_x_LowFilter) + (pmp2V4_coeff_acc_x_lowFilter * accx);

        return pmp2V4_out_acc_x_LowFilter;

    }

    /**
     * Models 6 and 7 only run high-beam detection and never send the frame or handle buttons.
     */
    void messageSender_fnc() {

        if((bike_model == 6) || (bike_model == 7)){
            acquire_position();
            return;
        }

        message_sender();

        system_activation2();

        acquire_position();

    }

    /**
     * Sends on every second call, about every 200 ms, starting with the third call. The frame
     * counter (0 to 31) replaces the low 5 bits of byte 0; bit 5, the iRace flag, is kept.
     */
    void message_sender(){
        boolean sending_ok = false;
        char counter_frame;

        //conditions to send the message
        if (pmp2V4_counter_messages >= 2){
            sending_ok = true;
            pmp2V4_frame_counter ++;
            pmp2V4_frame_counter = pmp2V4_frame_counter % 32;
            counter_frame = (char)pmp2V4_message_content[0];
            // The counter runs 1, 2, ... 31, 0; with bit 5 set and counter 31 the byte goes from
            // 0x3F to 0x20.
            pmp2V4_message_content[0] = (byte) ((counter_frame & 0x20) | pmp2V4_frame_counter);

            // With iRace inactive no map-change request is sent.
            if (irace_active == 0) {
                pmp2V4_message_content[1] = 0;
            }

        }

        //conditions to send the message
        if (sending_ok && pmp2V4_counter_messages >= 2){
            // During configuration nothing is sent, but the counter still resets, keeping the
            // every-other-call rhythm.
            if(!PMP2Controller.getInstance().inConfiguration) {
                sendCanMessage();
            }
            pmp2V4_counter_messages = 0;
        }
        pmp2V4_counter_messages++;
    }

    /**
     * Runs after message_sender in each message tick, so iRace changes made here appear in the
     * next frame sent; it also picks the reference traction level and handles the view-switch
     * press.
     */
    void system_activation2(){
        long Ms_new;
        char byte_role = 0;
        long time_c = 0;

        byte_role = (char)pmp2V4_message_content[0];
        Ms_new = System.currentTimeMillis();

        // Milliseconds since the previous call, about 100 in steady running.
        time_c = Ms_new - pmp2V4_Ms_act_prev;

        // With iRace enabled the two map buttons held together act as a toggle gesture; with it
        // disabled all iRace bits are cleared every call.
        if (irace_status == 1){   //TERMINALE

            //key start of iRACE
            if (map_up == 1 && map_down == 1){
                // Hold time accumulates only while both buttons read exactly 1; after 800 ms the
                // gesture is armed.
                pmp2V4_act_time += time_c;

                pmp2V4_act_time = Math.min(pmp2V4_act_time, 100000);

                if (pmp2V4_act_time > 800 && pmp2V4_start_map == 0){
                    pmp2V4_start_map = 1;
                }
            }

            // Once armed, releasing before 5000 ms toggles iRace; holding to 5000 ms or more and
            // then releasing disarms without a toggle. A 1.2 s hold therefore toggles and a 6 s
            // hold does not.
            if( pmp2V4_start_map == 1 ){
                if ((map_up != 0 && map_down != 0) || pmp2V4_act_time >= 5000 ){
                    if ((map_up == 0 || map_down == 0) && pmp2V4_act_time >= 5000 ){
                        pmp2V4_start_map = 0;
                        pmp2V4_act_time = 0;
                    }
                }
                else {                          //il tasto va premuto per più di 0.8 sec
                    // Turning off clears bit 5 of byte 0 and bytes 1 and 2; turning on sets bit 5
                    // and byte 2.
                    if (pmp2V4_start_ok == 1){
                        pmp2V4_start_ok     = 0;
                        pmp2V4_start_map    = 0;
                        pmp2V4_act_time     = 0;
                        irace_active        = 0;
                        byte_role           = (char)(byte_role & ~(1 << 5));
                        pmp2V4_message_content[0] = (byte)(byte_role);
                        pmp2V4_message_content[1] = 0;
                        pmp2V4_message_content[2] = 0;
                        pmp2V4_irace_was_active = 0;
                    }
                    else {
                        pmp2V4_start_ok     = 1;
                        pmp2V4_act_time     = 0;
                        pmp2V4_start_map    = 0;
                        byte_role           = (char)(byte_role |  (1 << 5));
                        irace_active        = 1;
                        pmp2V4_message_content[0] = (byte)(byte_role);
                        pmp2V4_message_content[2] = 1;
                        pmp2V4_irace_was_active = 1;

                    }
                }
            }
            else if ((map_up == 0 || map_down == 0) && pmp2V4_act_time <= 1000) {
                // A release before arming discards any hold of up to 1000 ms.
                pmp2V4_act_time = 0;
            }

            // Re-asserts the on state every call so it survives other writers of bytes 0 and 2.
            if( pmp2V4_irace_was_active == 1 ){
                pmp2V4_start_ok = 1;
                irace_active = 1;
                byte_role = (char)(byte_role | (1 << 5) );
                pmp2V4_message_content[0] = (byte)(byte_role);
                pmp2V4_message_content[2] = 1;
            }
        }
        else {      //SPENTO
            // The reference level falls back to the bike's own traction level while iRace is off.
            pmp2V4_start_ok = 0;
            byte_role = (char)(byte_role & ~( 1 << 5 ));
            pmp2V4_message_content[0] = (byte)(byte_role);
            pmp2V4_message_content[1] = 0;
            pmp2V4_message_content[2] = 0;
            irace_active = 0;
            ref_level_atc_ralletix = traclevel;

        }

        // from can byte
        if (irace_active_can == 1){
            // When the CAN side reports the system active, its reference level wins and
            // irace_active is set even if the gesture never ran.
            ref_level_atc_ralletix = ref_lev_atc_can;
            irace_active = 1;
        }
        else{
            ref_level_atc_ralletix = traclevel;
        }

        // The same both-button hold also times a view switch. Once a button is released, a hold of 50
        // to 600 ms toggles switch_views, and shorter or longer holds are discarded.
        if(map_up == 1 && map_down == 1){
            // The view switch needs 50 to 600 ms while the iRace gesture needs more than 800 ms,
            // so one press cannot trigger both.
            pmp2V4_switch_time += time_c;
            pmp2V4_switch_time = Math.min(20000, pmp2V4_switch_time);
            pmp2V4_switch_counter = 1;
        }
        else if(pmp2V4_switch_counter == 1 && (map_up == 0 || map_down == 0) && pmp2V4_switch_time >= 50 && pmp2V4_switch_time <= 600){
            if(switch_views == 0){
                switch_views = 1;
            }
            else{
                switch_views = 0;
            }
            pmp2V4_switch_counter = 0;
            pmp2V4_switch_time = 0;
        }
        else if(pmp2V4_switch_counter == 1 && (map_up == 0 || map_down == 0) && (pmp2V4_switch_time < 50 || pmp2V4_switch_time > 600)){
            pmp2V4_switch_counter = 0;
            pmp2V4_switch_time = 0;
        }

        // Stored last so the next call measures from this one.
        pmp2V4_Ms_act_prev = Ms_new;
    }

    /**
     * Detects a high-beam press counted in message ticks: more than 5 ticks arms it, a release
     * before 50 ticks sets pmp2V4_start_ok_position, and a release at 50 or later cancels.
     */
    void acquire_position(){

        // The count is capped at 1000.
        if (high_beam == 1){
            pmp2V4_activation_count++;
            pmp2V4_activation_count = Math.min(pmp2V4_activation_count, 1000);
            if (pmp2V4_activation_count > 5 && pmp2V4_start_position == 0){
                pmp2V4_start_position = 1;
            }
        }
        // got the minimum confirmation
        if (pmp2V4_start_position == 1 ){

            // At 100 ms per tick a valid press lasts roughly 0.6 to 5 s.
            if (high_beam == 0 && pmp2V4_activation_count < 50 ) {
                pmp2V4_start_ok_position = 1;
                pmp2V4_activation_count = 0 ;
                pmp2V4_start_position = 0;
            }
            else if (high_beam == 0 && pmp2V4_activation_count >= 50 ) {
                pmp2V4_start_position = 0;
                pmp2V4_activation_count = 0;
                pmp2V4_start_ok_position = 0;
            }

        }
        else if (high_beam == 0 && pmp2V4_activation_count <= 5) {
            pmp2V4_activation_count = 0;
        }

        // The flag is set at the end of the tick that sees the release and is cleared on the third
        // tick after that, when count_position_ok reaches 4.
        if( pmp2V4_start_ok_position == 1 ){
            count_position_ok++;
            if ( count_position_ok == 4){
                count_position_ok = 0;
                pmp2V4_start_ok_position = 0;
            }
        }
    }

    /**
     * Opens a data log once the engine is above 1500 rpm, vbody_filt exceeds 2 and logging is
     * enabled; closes and drops it when logging is disabled.
     */
    void checkDataLog() {
//        DataLog
        if(datalog == null && statoDataLog == false && rpm_filter >= 1500 && vbody_filt > 2 && datalog_settings == true){
            datalog = new DataLog();
            statoDataLog = true;
            // The back reference is set before StartDataLog is called.
            datalog.pmp2V4Settings = this;
            session_number = session_number + 1;
            datalog.StartDataLog();
        }

        if(datalog != null && datalog_settings == false){
            statoDataLog = false;
            datalog.StopDataLog(); //first call StopDatalog to give warning to close the file
            datalog = null;
        }
    }

    /**
     * Derives upshift and downshift rpm thresholds, the shift indicator change_gear_alpha and the
     * suggested gear indice_marcia from filtered rpm, water temperature, throttle and the current
     * gear.
     */
    void adaptive_revlimiter(){

        if (bike_model == 3) {
            rpm_change_up = (Math.min(Math.max(30, waterTemp_filter), 70) - 30) * 6900 / 40 + 5000;
            rpm_change_down =  Math.max( 2500, (rpm_change_up - 6900) * Math.max(0, (gas_filt - 50) / 50));
            change_gear_alpha = Math.max(0, Math.min(1, (-rpm_change_up + rpm_filter + 2500) / 2500)) + Math.min(0, Math.max(-1, (-rpm_change_down + rpm_filter) / 1500));
        }
        else if (bike_model == 4) {
            rpm_change_up = (Math.min(Math.max(30, waterTemp_filter), 70) - 30) * 5900 / 40 + 5000;
            rpm_change_down =  Math.max( 2500, (rpm_change_up - 5900) * Math.max(0, (gas_filt - 50) / 50));
            change_gear_alpha = Math.max(0, Math.min(1, (-rpm_change_up + rpm_filter + 2500) / 2500)) + Math.min(0, Math.max(-1, (-rpm_change_down + rpm_filter) / 1500));
        }
        else {
            rpm_change_up = (90 - Math.min(90, Math.max(power_reserve, 10))) * 6000 / 80 + 3000;
            rpm_change_down = (1- (power_reserve / 100)) * 800 + 1800;
            change_gear_alpha = Math.max(0, Math.min(1, (-((Math.min(Math.max(30, waterTemp_filter), 70) - 30) * 6400 / 40 + 3000) + rpm_filter + 1500) / 1500)) + Math.min(0, Math.max(-1, (-rpm_change_down + rpm_filter) / 1500));
        }

//         TEMA PARAMETRICO
        rpm_change_up = (Math.min( Math.max(30,waterTemp_filter), 70) - 30) * 5900 / 40 + 5000;
        // Upshift rpm rises linearly from 5000 at 30° water temperature or below to 10900 at 70°
        // or above; at 50° it is 7950. Downshift rpm is at least 2500; with full throttle (100)
        // and 7950 up it would be 2050, so 2500.
        rpm_change_down = Math.max ( 2500, (rpm_change_up - 5900 ) * Math.max(0,(gas_filt - 50)/50));
        // The positive part ramps 0 to 1 over the 2500 rpm below the upshift rpm (6700 with 7950
        // up gives 0.5); the negative part ramps 0 to -1 over the 1500 rpm below the downshift
        // rpm.
        change_gear_alpha = Math.max(0 , Math.min(1,(-rpm_change_up+rpm_filter+2500)/2500)) + Math.min(0 , Math.max(-1,(-rpm_change_down+rpm_filter)/1500)) ;

        // Neutral shows no shift indicator.
        if(sensore_folle == 0){
            change_gear_alpha = 0;
        }


        // Upshift flag sets at the threshold and clears 500 rpm below it; the downshift flag sets
        // at its threshold and clears 300 rpm above it.
        if(change_up_flg == 0 && rpm_filter >= rpm_change_up){
            change_up_flg = 1;
        }
        if(change_up_flg == 1 && rpm_filter < rpm_change_up - 500){
            change_up_flg = 0;
        }

        if(change_down_flg == 0 && rpm_filter <= rpm_change_down){
            change_down_flg = 1;
        }
        if(change_down_flg == 1 && rpm_filter > rpm_change_down + 300){
            change_down_flg = 0;
        }

        // No upshift from top gear, no downshift from first, and neither in neutral.
        if(sensore_folle == 6){
            change_up_flg = 0;
        }
        if(sensore_folle == 1){
            change_down_flg = 0;
        }
        if(sensore_folle == 0){
            change_up_flg = 0;
            change_down_flg = 0;
        }

        // Current gear plus or minus one, limited to 1 to 6; in neutral this gives 1.
        indice_marcia = sensore_folle + change_up_flg - change_down_flg;
        if(indice_marcia >= 6){
            indice_marcia = 6;
        }
        if(indice_marcia <= 1){
            indice_marcia = 1;
        }

        if(sensore_folle == 1){
            change_down_flg = 0;
        }
        if(sensore_folle == 6){
            change_up_flg = 0;
        }

    }

    /**
     * Filters the battery voltage and shuts down when the voltage, after rising above 5, falls
     * below 4, or when updates stop arriving.
     */
    void vBattFilter_fnc() {  //metodo per fare il filtraggio di Vbatt

        vBatt_filter = ((1 - pmp2V4_coeffVbatt_lowFilter) * vBatt_filter) + (pmp2V4_coeffVbatt_lowFilter * vBatt);

        if ( vBatt_filter > 5 ) {
            vbatt_over_5 = true;
        }

        long Ls_new = System.currentTimeMillis();

        // Only counts once an update has been seen; with multiplier 1 a gap over 4500 ms triggers
        // it.
        boolean thresholdElapsed = pmp2V4_lastUpdatePhysicalValues > 0 && (Ls_new - pmp2V4_lastUpdatePhysicalValues) > (m_thresholdMultiplier*pmp2V4_thresholdOnLastPhysicalValues);
        // Shutdown needs the voltage to have passed 5 first, so a slow rise from 0 at start does
        // not end filtering.
        if (vbatt_over_5 && (vBatt_filter < 4 || thresholdElapsed == true)) {
            vbatt_over_5 = false;
            pmp2V4_lastUpdatePhysicalValues = -1;

            // Clearing vbatt_over_5 and the timestamp first keeps the shutdown from repeating
            // while the timers wind down.
            stopFiltering();
            saveDataInDefaults();
        }

    }

    /**
     * Example: curve torque 100 at 6000 rpm gives 100 × 6000 / 60 × 6.28 / 1000 = 62.8; with
     * torque_filter 60 filtered power is 37.68 and the reserve 25.12. The curve value also caps
     * torque in the next update.
     */
    void Power_reserve_computation(){
        maxtorque_pmp2v4 = vectorComputation(rpm_filter , pmp2V4_demand, pmp2V4_giri_array);

        power_reserve = ((maxtorque_pmp2v4 * rpm_filter/60 * 6.28/1000) - potenza_filter );

    }

    /**
     * Writes byte 1 as a map-change request when the app's traction or AWC request differs from
     * the bike's current levels and the CAN side reports the system active.
     */
    void mapchange_actuator(){

        // Limits the stored request to within 2 of the CAN reference level, e.g. reference 3 and
        // request 7 becomes 5.
        if((atc_req - ref_lev_atc_can) >= 2){
            atc_req = ref_lev_atc_can + 2;
        }
        if((atc_req - ref_lev_atc_can) <= -2){
            atc_req = ref_lev_atc_can - 2;
        }

        // Matching requests or an inactive CAN system send no request.
        if ((atc_req ==  traclevel) && (awc_req == awc_level)) {
            pmp2V4_message_content[1] = 0;
        }else if ( irace_active_can != 1 ){
            pmp2V4_message_content[1] = 0;

        }else{

            char bit_mode_atc = 0, bit_mode_awc = 0, bit_mode_lei   = 1;
            char atc_temp = 0,  awc_temp=0;
            // Bit 0 marks a request, traction goes from bit 1 and AWC from bit 5: traction 3 and
            // AWC 2 give 1 | 6 | 64 = 71.
            atc_temp =(char)( atc_req   << 1 );
            awc_temp =(char)( awc_req   << 5 );
            pmp2V4_message_content[1] = (byte)(bit_mode_atc | bit_mode_awc | bit_mode_lei | atc_temp | awc_temp);

        }
    }

    /**
     * Computes the slip warning, weight transfer, lateral acceleration and speed warning, and
     * picks which warning warning_ralletix shows.
     */
    void performance_evaluator(){
        double controlled_slip;

        // The table is looked up two levels above the current traction level, limited to 8; level
        // 0 uses 4.
        if(traclevel == 0){
            traclevel_slip = 4;
        }
        else{
            traclevel_slip = Math.min(8,traclevel + 2);
        }

        // Uses the unfiltered CAN roll angle regardless of rollFromCan.
        slip_limit = matrixComputation(traclevel_slip,Math.abs(roll_can) ,matrix_slip,traclevel_break,rollangle_break);

        // Ramps from 0 when filtered slip is 2 below the limit to 1 when it is 1 below.
        controlled_slip = Math.max(0,Math.min(1,( tcslip_lp_filt - (slip_limit - 2))));

        if(gas == 0){
            controlled_slip = 0;
        }

        // Rises by a tenth of controlled_slip per tick and decays by 0.03 otherwise: at full slip
        // it passes 0.8 after 9 ticks, and from 1 it takes 17 ticks to drop below 0.5.
        if(controlled_slip > 0){
            warning_slip = Math.max(0,Math.min(1,(warning_slip + (controlled_slip / 10))));
        }
        else{
            warning_slip = Math.max(0,Math.min(1,(warning_slip - 0.03)));
        }

        // The integer warning turns on above 0.8 and off below 0.5 or at 0.
        if (warning_slip > 0.8){
            warning_slip_int = 1;
        }

        if (warning_slip_int == 1 && warning_slip < 0.5){
            warning_slip_int = 0;
        }

        if (warning_slip == 0){
            warning_slip_int = 0;
        }

        //warning di frenata in rettilineo
        if(gas_filt > 5 ) {
            // Thrust is scaled by 620 / 1450 only while the filtered throttle exceeds 5.
            weight_transfer = thrust_filter * hg / wheelbase;
        }
        else{
            weight_transfer = 0;
        }

        weight_transfer_filter = (weight_transfer_filter * (1-pmp2V4_weight_transfer_coefflowfilter)) + (weight_transfer * pmp2V4_weight_transfer_coefflowfilter);

        // Lateral acceleration is tan of the roll angle in radians times 0.95; without CAN roll
        // the sensor roll is used only above 5 speed.
        if(rollFromCan) {
            acc_lat = Math.tan(roll_can/180*3.14) * 0.95;
        }else{
            if(speed_filter > 5){
                acc_lat = Math.tan(gravity_filter/180*3.14) * 0.95;
            }
            else{
                acc_lat = 0;
            }
        }

        warning_speed_int = Math.min(1, Math.max(-1,( vbody - ideal_speed) / 10));

        // Being over the ideal speed weighs heavier than being under: 10 over gives 10 / 7,
        // limited to 1, while 6 under gives -0.4.
        if((vbody - ideal_speed)>=0){
            warning_speed_int = (vbody - ideal_speed) / 7 ;
        }
        else{
            warning_speed_int = (vbody - ideal_speed) / 15 ;
        }

        warning_speed_int = Math.min(1, Math.max(-1,warning_speed_int));

        // Within 3 of the ideal speed there is no warning.
        if(Math.abs(vbody - ideal_speed) <= 3 ) {
            warning_speed_int = 0;
        }

        // ideal_speed starts at -1, so the slip warning is shown until a value between 0 and 300
        // is set.
        if(ideal_speed > 0 && ideal_speed < 300) {
            warning_ralletix = Math.min(1, Math.max(-1, warning_speed_int_filt));
        }
        else{
            warning_ralletix = Math.min(1, Math.max(-1, warning_slip));
        }

    }

    /**
     * One-dimensional version of matrixComputation: returns the torque-curve value at the given
     * rpm, clamped to the breakpoint range and interpolated from the nearer bracketing breakpoint,
     * never below 0.
     */
    double vectorComputation(double vector_value, double[] demand_value_vett, double[] giri_value_vett ) {

        double value = 0;
        int rpm_index = 0;
        double rpm_interpolation_value = 9999, index_lower, index_higher;
        double[] column_value_vett = {0, 0};
        double slope;

        //Rows Switching
        if (vector_value >= giri_value_vett[giri_value_vett.length - 1]) {
            vector_value = giri_value_vett[giri_value_vett.length - 1];
        } else if (vector_value <= giri_value_vett[0]) {
            vector_value = giri_value_vett[0];
        }

        //Finding the closest Index for rpm
        for (int z = 0; z < giri_value_vett.length; z++) {
            // The <= makes ties pick the later breakpoint.
            if (Math.abs(giri_value_vett[z] - vector_value) <= rpm_interpolation_value) {
                rpm_interpolation_value = Math.abs(giri_value_vett[z] - vector_value);
                rpm_index = z;
            }
        }

        //Selecting rpm that need to be interpolated
        if (giri_value_vett[rpm_index] - vector_value > 0) {
            index_lower = rpm_index-1;
            index_higher = rpm_index;
        } else if (giri_value_vett[rpm_index] - vector_value < 0) {
            index_lower = rpm_index ;
            index_higher = rpm_index+1;
        } else {
            index_lower = rpm_index;
            index_higher = rpm_index;
        }

        if(index_lower < 0) {
            index_lower =0;
        }

        if(index_higher > giri_value_vett.length - 1) {
            index_higher = giri_value_vett.length - 1;
        }



        //preparing rpm to be interpolated
        column_value_vett[0] = demand_value_vett[(int) index_lower];
        column_value_vett[1] = demand_value_vett[(int) index_higher];

        //if the slope=0 because it is not necessary to interpolate rpm
        if (Math.abs(giri_value_vett[(int) index_higher] - giri_value_vett[(int) index_lower]) <= 0.1) {
            slope = 0;
        } else {
            slope = (column_value_vett[1] - column_value_vett[0]) / (giri_value_vett[(int) index_higher] - giri_value_vett[(int) index_lower]);
        }


        // The bracket indices are reused as distances from the input to each end: 600 and 400 in
        // the example.
        index_lower = vector_value - giri_value_vett[(int) index_lower];
        index_higher = giri_value_vett[(int) index_higher] - vector_value;

        // Ties interpolate from the upper end; the example gives 90 - 0.01 × 400 = 86.
        if (index_lower >= index_higher) {
            value = column_value_vett[1] - slope * index_higher;
        } else {
            value = column_value_vett[0] + slope * index_lower;
        }

        if (value < 0) {
            value = 0;
        }

        return value;

    }

    /**
     * Restores six saved trip values in the order saveDataInDefaults writes them, or zero defaults
     * when nothing is saved, then recomputes the average consumption.
     */
    public void retrieveDataFromDefaults() {
        String[] savedArray = GetArrayFromPreferences("datiUtente");

        if (savedArray.length != 0  && savedArray != null) {

            // The saved total distance becomes both the starting distance and the running total.
            distanza_iniziale = Double.parseDouble(savedArray[0]);
            distanzaTotale = distanza_iniziale;

            speed_max = Double.parseDouble(savedArray[1]);
            speed_media = Double.parseDouble(savedArray[2]);

            fuelConsumption_lh_total = Double.parseDouble(savedArray[3]);
            deltaInitTimeTotal = Double.parseDouble(savedArray[4]);

            rollio_max = Double.parseDouble(savedArray[5]);

        }else{
            distanzaTotale = 0;
            distanza_iniziale = 0;
            speed_max = 0;
            speed_media = 0;
            fuelConsumption_lh_medio  = 0.0001;
            fuelConsumption_lh_total  = 0.0001;
            deltaInitTimeTotal = 0;
            rollio_max = 0;

        }

        // The average is recomputed only when the saved fuel total exceeds 0.1 litres.
        if(fuelConsumption_lh_total > 0.1) {
            fuelConsumption_lh_medio = distanzaTotale / fuelConsumption_lh_total;
        }
    }

    /**
     * Reads the element count from "<name>_length" and each element from "<name>_<index>"; with no
     * saved count it returns an empty array.
     */
    String[] GetArrayFromPreferences(String arrayName) {
        int size = userDefaults.getInt(arrayName + "_length", 0);
        String[] preferenceArray = new String[size];

        for(int i=0;i<size;i++) {
            preferenceArray[i]= userDefaults.getString(arrayName + "_" + i, "");
        }

        return preferenceArray;
    }

    /**
     * Stops the timers, disconnects, saves the six trip values and sets exit_app for GetExitApp;
     * vBattFilter_fnc calls it on shutdown.
     */
    public void saveDataInDefaults()
    {
        stopFiltering();

        // Disconnecting follows stopFiltering so no timer tick sends to the controller afterwards.
        PMP2Controller.getInstance().disconnectFromPmp2();

        ArrayList<Object> array = new ArrayList<Object>();

        // Index order here must match the reads in retrieveDataFromDefaults: distance, max speed,
        // average speed, fuel total, elapsed hours, max roll.
        array.add(distanzaTotale);
        array.add(speed_max);
        array.add(speed_media);

        array.add(fuelConsumption_lh_total);
        array.add(deltaInitTimeTotal);

        array.add(rollio_max);

        try {
            PutArrayInPreferences("datiUtente", array.toArray());
        }catch(Exception e) {
            e.printStackTrace();
        }

        // Set last, after the save attempt, even if that attempt threw.
        exit_app = true;
    }

    /**
     * Builds one message that starts with byte 0xC6 and appends a tagged section for each valid
     * part, each ending with a 0 byte, then sends it through PMP2Controller.
     */
    public void updateDashboardNavigatorInfo(int maneuverType, int maneuverDirection,
                                             int maneuverExit, int maneuverDistance,
                                             boolean maneuverIsValid, int speedLimit,
                                             boolean speedLimitIsValid, int TtaTime,
                                             int TtaDistance, int TtaArrival,
                                             boolean isTtaValid, String Address,
                                             boolean isAddressValid, boolean NavigationPaused,
                                             boolean isNavigationPausedValid) {
        // Clears the previous message so sections never carry over.
        m_navigatorInfoOutputStream.reset();

        //write the first command
        m_navigatorInfoOutputStream.write((byte)0xC6);


        // Sections are appended in a fixed order: maneuver, speed limit, arrival info, address,
        // navigation state.
        if(maneuverIsValid) {
            writeSendManeuverInfo(maneuverType, maneuverDirection, maneuverExit, maneuverDistance);
        }

        if(speedLimitIsValid) {
            writeSpeedLimitInfo(speedLimit);
        }

        if(isTtaValid) {
            writeTtaInfo(TtaTime, TtaDistance, TtaArrival);
        }

        if(isAddressValid) {
            writeAddressInfo(Address);
        }

        if(isNavigationPausedValid) {
            writePresentNavigation(NavigationPaused);
        }

        // Only the header means nothing was valid, and nothing is sent.
        if(m_navigatorInfoOutputStream.size() > 1) {
            // Header and the four fixed sections take 26 bytes, so with all present about 100
            // bytes remain for the address and its two framing bytes.
            if(m_navigatorInfoOutputStream.size() > MAX_NAVIGATOR_INFO_MESSAGE_LENGTH) {
                Log.e("PMP2V4Settings", "Error updateDashboardNavigatorInfo: message length greater than " + MAX_NAVIGATOR_INFO_MESSAGE_LENGTH + " bytes");
            }
            else {
                byte[] messageData = m_navigatorInfoOutputStream.toByteArray();
                PMP2Controller.getInstance().setPMP2CustomMessage(messageData, messageData.length);
            }
        }
    }

    /**
     * Tag 6 followed by 4 when paused or 3 otherwise, then the terminator.
     */
    private void writePresentNavigation(boolean pauseNavigation) {
        if(pauseNavigation) {
            m_navigatorInfoOutputStream.write(6);
            m_navigatorInfoOutputStream.write(4);
            m_navigatorInfoOutputStream.write(0);
        }
        else {
            m_navigatorInfoOutputStream.write(6);
            m_navigatorInfoOutputStream.write(3);
            m_navigatorInfoOutputStream.write(0);
        }
    }

    /**
     * Writes tag 1, type, direction, a 0 byte, exit, a 3-byte big-endian distance and the
     * terminator, 9 bytes in all.
     */
    private void writeSendManeuverInfo(int maneuverType, int maneuverDirection,
                                       int maneuverExit, int maneuverDistance) {


        // A value of -1 is sent as 0; other values keep only their low 8 bits.
        byte maneuverTypeFixed = maneuverType == -1 ? (byte)0 : (byte)maneuverType;
        byte maneuverDirectionFixed = maneuverDirection == -1 ? (byte)0 : (byte)maneuverDirection;
        byte maneuverExitFixed = maneuverExit == -1 ? (byte) 0 : (byte)maneuverExit;

        m_navigatorInfoOutputStream.write(1);
        m_navigatorInfoOutputStream.write(maneuverTypeFixed);
        m_navigatorInfoOutputStream.write(maneuverDirectionFixed);
        m_navigatorInfoOutputStream.write(0);
        m_navigatorInfoOutputStream.write(maneuverExitFixed);

        // An unknown distance is 0xFFFFFF; otherwise the low 24 bits go most significant first, so
        // 1500 becomes 0x00 0x05 0xDC.
        if(maneuverDistance == -1) {
            m_navigatorInfoOutputStream.write((byte) 0xFF);
            m_navigatorInfoOutputStream.write((byte) 0xFF);
            m_navigatorInfoOutputStream.write((byte) 0xFF);

        }
        else {
            //write maneuver distance
            m_navigatorInfoOutputStream.write((byte)(maneuverDistance >> 16));
            m_navigatorInfoOutputStream.write((byte)(maneuverDistance >> 8));
            m_navigatorInfoOutputStream.write((byte)(maneuverDistance));
        }

        // Section terminator.
        m_navigatorInfoOutputStream.write(0);

    }


    /**
     * Tag 2, the speed limit byte (0 for -1) and the terminator.
     */
    private void writeSpeedLimitInfo(int speedLimit) {
        byte speedLimitFixed = speedLimit == -1 ? (byte) 0 : (byte)speedLimit;

        m_navigatorInfoOutputStream.write(2);
        m_navigatorInfoOutputStream.write(speedLimitFixed);
        m_navigatorInfoOutputStream.write(0);
    }

    /**
     * Writes tag 3, a 2-byte time, 3-byte distance and 3-byte arrival, all big-endian, then the
     * terminator: 10 bytes.
     */
    private void writeTtaInfo(int TtaTime, int TtaDistance, int TtaArrival) {
        byte TtaTimeMSB = TtaTime == -1 ? (byte)0 : (byte)(TtaTime >> 8);
        byte TtaTimeLSB = TtaTime == -1 ? (byte)0 : (byte)TtaTime;

        byte TtaDistanceMSB;
        byte TtaDistanceTSB;
        byte TtaDistanceLSB;

        // Unknown distance or arrival is sent as 0xFFFFFF, while an unknown time is sent as 0.
        if(TtaDistance == -1) {
            TtaDistanceMSB = (byte)0xFF;
            TtaDistanceTSB = (byte)0xFF;
            TtaDistanceLSB = (byte)0xFF;
        }
        else {
            TtaDistanceMSB = (byte)(TtaDistance >> 16);
            TtaDistanceTSB = (byte)(TtaDistance >> 8);
            TtaDistanceLSB = (byte)TtaDistance;
        }

        byte TtaArrivalMSB;
        byte TtaArrivalTSB;
        byte TtaArrivalLSB;

        if(TtaArrival == -1) {
            TtaArrivalMSB = (byte)0xFF;
            TtaArrivalTSB = (byte)0xFF;
            TtaArrivalLSB = (byte)0xFF;

        }
        else {
            TtaArrivalMSB = (byte)(TtaArrival >> 16);
            TtaArrivalTSB = (byte)(TtaArrival >> 8);
            TtaArrivalLSB = (byte)(TtaArrival);

        }

        // Byte order is tag, time, distance, arrival, terminator.
        m_navigatorInfoOutputStream.write(3);
        m_navigatorInfoOutputStream.write(TtaTimeMSB);
        m_navigatorInfoOutputStream.write(TtaTimeLSB);
        m_navigatorInfoOutputStream.write(TtaDistanceMSB);
        m_navigatorInfoOutputStream.write(TtaDistanceTSB);
        m_navigatorInfoOutputStream.write(TtaDistanceLSB);
        m_navigatorInfoOutputStream.write(TtaArrivalMSB);
        m_navigatorInfoOutputStream.write(TtaArrivalTSB);
        m_navigatorInfoOutputStream.write(TtaArrivalLSB);
        m_navigatorInfoOutputStream.write(0);
    }

    /**
     * Tag 4, the address encoded as ISO-8859-1, and the terminator; a write error is logged and
     * the section may be left partly written.
     */
    private void writeAddressInfo(String Address) {
        // Characters outside ISO-8859-1 become the charset's replacement byte.
        byte[] addressBytes = Charset.forName("ISO-8859-1").encode(Address).array();

        try {
            m_navigatorInfoOutputStream.write(4);
            m_navigatorInfoOutputStream.write(addressBytes);
            m_navigatorInfoOutputStream.write(0);
        }
        catch(Exception e) {
            Log.e("PMP2V4Settings", "Error writing Address info: " + e.getMessage());
        }

    }

    /**
     * Writes the length under "<name>_length" and each element's toString under "<name>_<index>",
     * committing after every put.
     */
    private void PutArrayInPreferences(String arrayName, Object[] array) {
        SharedPreferences.Editor userDef = userDefaults.edit();

        // Writing the length first follows the key scheme GetArrayFromPreferences reads.
        userDef.putInt(arrayName + "_length", array.length);
        userDef.commit();

        for(int i=0;i<array.length;i++) {
            // Double.toString gives text that Double.parseDouble reads back to the same value.
            userDef.putString(arrayName + "_" + i, array[i].toString());
            userDef.commit();
        }

    }

}
