/*
 * Tests the PMP2 settings backends directly, without a connector. Each test builds a
 * PMP2V4Settings or PMP2Settings, zeroes it against the application context, feeds it signal maps
 * made by data() and reads the getters back. Table lookups are checked at once from raw resources
 * read through CsvReader. Values checked after startFiltering are polled with await instead of
 * read at once. The running field holds the backend a test started, so tearDown can stop it even
 * when an assertion fails partway through.
 */
package it.ralletix.apriliaBlueDash.PMP2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;

import com.dralelix.sdk.core.DQData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import it.ralletix.apriliaBlueDash.V4MNativeActivity;

/**
 * The rules the PMP2 backends rest on, fed the way PMP2Controller feeds them: lookups in the
 * shipped tables, the gear clamp, filter clamps, the slip warnings and the RS125 power reserve.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {

    private Context context;
    /**
     * Backend started by the current test, stopped in tearDown. Only one is held: a test that
     * starts a second backend must stop the first itself.
     */
    private IPMP2Settings running;

    @Before
    public void setUp() {
        // Runs the app's activity through setup before each test; its application then serves as
        // context for zeroSettings and CsvReader.
        Robolectric.buildActivity(V4MNativeActivity.class).setup();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Null when the test started no filtering, as in the pure lookup test.
        if (running != null) running.stopFiltering();
    }

    /**
     * Builds the map updatePhysicalValues takes from alternating name and value arguments, each
     * value wrapped as one DQData. For example, data("gas", 40) maps gas to a single 40.0. No
     * arguments give an empty map, a repeated name keeps its last value, and an odd count throws
     * on keyValues[i + 1].
     */
    static Map<String, List<DQData>> data(Object... keyValues) {
        Map<String, List<DQData>> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
            map.put((String) keyValues[i], Collections.singletonList(new DQData(((Number) keyValues[i + 1]).doubleValue())));
        return map;
    }

    /**
     * Polls every 20 ms for up to 8 s. It then asserts the condition once more, so a timeout fails
     * with its label instead of falling through.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue("timed out: " + what, done.getAsBoolean());
    }

    /**
     * V4 backend as these tests use it: bike_model 3, roll read from CAN, and zeroSettings
     * required to report success.
     */
    PMP2V4Settings v4() {
        PMP2V4Settings settings = new PMP2V4Settings();
        settings.bike_model = 3;
        settings.SetReadRollFromCan(true);
        assertTrue(settings.zeroSettings(context));
        return settings;
    }

    /**
     * Parses every field of a raw resource as a double. A non-numeric field throws
     * NumberFormatException.
     */
    static double[] table(CsvReader reader, String name) {
        String[] fields = reader.ArrayFromFile(name, "raw");
        double[] values = new double[fields.length];
        for (int i = 0; i < fields.length; i++) values[i] = Double.valueOf(fields[i]);
        return values;
    }

    @Test
    public void lookupsInterpolateInsideTheShippedTablesAndClampAtTheirEnds() {
        CsvReader reader = new CsvReader(context);
        double[] rpm = table(reader, "vettore_giri_caponord"), torque = table(reader, "max_torque");
        PMP2V4Settings v4 = new PMP2V4Settings();
        // 9500 lies inside the rpm axis and is interpolated. 20000 lies past the end and -500
        // before the start, so they read the end entries, 90 and 0.
        assertEquals(113.5, v4.vectorComputation(9500, torque, rpm), 1e-9);
        assertEquals(90, v4.vectorComputation(20000, torque, rpm), 1e-9);
        assertEquals(0, v4.vectorComputation(-500, torque, rpm), 1e-9);

        double[] trac = table(reader, "trac_break"), roll = table(reader, "roll_break");
        // Each matrix row arrives as strings and is parsed by the String[] overload of table.
        String[][] rows = reader.MatrixArrayFromFile("slip", "raw");
        double[][] slip = new double[rows.length][];
        for (int r = 0; r < rows.length; r++) slip[r] = table(rows[r]);
        assertEquals(7, slip.length);
        // Trac 4 upright gives 20, the upright limit the V4 slip-warning test below relies on.
        assertEquals(20, v4.matrixComputation(4, 0, slip, trac, roll), 1e-9);
        // trac 6 column between roll 20 (11.2) and 30 (9.8)
        assertEquals(10.5, v4.matrixComputation(6, 25, slip, trac, roll), 1e-9);
        // inputs beyond the axes read the last cell: trac 8, roll 60
        assertEquals(3.2, v4.matrixComputation(11, 85, slip, trac, roll), 1e-9);
    }

    /**
     * Overload for fields that are already split, used for the rows of the slip matrix.
     */
    static double[] table(String[] fields) {
        double[] values = new double[fields.length];
        for (int i = 0; i < fields.length; i++) values[i] = Double.valueOf(fields[i]);
        return values;
    }

    @Test
    public void gearSignalAboveSixReadsAsNeutral() {
        PMP2V4Settings v4 = v4();
        v4.updatePhysicalValues(data("sensore_folle", 6));
        // 6 passes through unchanged, while 7 reads as 0.
        assertEquals(6, v4.GetSensoreFolle());
        v4.updatePhysicalValues(data("sensore_folle", 7));
        assertEquals(0, v4.GetSensoreFolle());
    }

    @Test
    public void rollAndLateralAccelerationClampAt61Point5DegreesAnd1Point25G() throws Exception {
        PMP2V4Settings v4 = v4();
        // Recorded so that tearDown stops filtering even if an await times out.
        running = v4;
        v4.startFiltering();
        // 70 degrees of roll
        v4.updatePhysicalValues(data("roll_can", 1600, "vbody", 13393));
        // Both filtered values are compared exactly, so they must settle on the clamp itself and
        // not merely near it.
        await("roll clamp", () -> v4.GetRollCanFilter() == 61.5);
        await("lateral clamp", () -> v4.GetAccLatFilter() == 1.25);
        // Same vbody, with roll on the other side, must clamp at the negative limit.
        v4.updatePhysicalValues(data("roll_can", 200, "vbody", 13393));
        await("negative roll clamp", () -> v4.GetRollCanFilter() == -61.5);
    }

    @Test
    public void v4SlipWarningFollowsTheSlipLimitOfTheLeanAngle() throws Exception {
        PMP2V4Settings v4 = v4();
        running = v4;
        v4.startFiltering();
        // ATC 0 reads slip curve 4: limit 20 % upright, 8 % at 60 degrees; warning above limit - 2
        v4.updatePhysicalValues(data("gas", 40, "roll_can", 900, "tcslip_lp", 300));
        // Trace: the upright limit of 20 gives a threshold of 18. 30 exceeds 18, so it warns; 12
        // does not, so it is silent. At 60 degrees the limit is 8 and the threshold 6, so the same
        // 12 warns.
        await("warning at 30 % upright", () -> v4.GetWarningSlip() == 1);
        v4.updatePhysicalValues(data("gas", 40, "roll_can", 900, "tcslip_lp", 120));
        await("no warning at 12 % upright", () -> v4.GetWarningSlip() == 0);
        v4.updatePhysicalValues(data("gas", 40, "roll_can", 1500, "tcslip_lp", 120));
        await("warning at 12 % leaning 60 degrees", () -> v4.GetWarningSlip() == 1);
        // closed throttle: no warning
        v4.updatePhysicalValues(data("gas", 0, "roll_can", 1500, "tcslip_lp", 120));
        await("no warning with the throttle closed", () -> v4.GetWarningSlip() == 0);
    }

    /**
     * RS125 backend zeroed, started, recorded in running and fed one batch built from the
     * arguments. With no arguments it gets an empty map.
     */
    PMP2Settings rs125(Object... keyValues) {
        PMP2Settings rs = new PMP2Settings();
        assertTrue(rs.zeroSettings(context));
        running = rs;
        rs.startFiltering();
        rs.updatePhysicalValues(data(keyValues));
        return rs;
    }

    @Test
    public void stoppedFilteringReleasesTheMotionSensors() {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        PMP2Settings rs = rs125();
        PMP2V4Settings v4 = v4();
        v4.startFiltering();
        // With both backends filtering, the sensor manager's shadow holds at least one listener.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        rs.stopFiltering();
        v4.stopFiltering();
        // None remain after both stopFiltering calls, so every listener they registered has been
        // removed.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void rs125TicksGiveTheAccelerationAndAnAverageRestartedWithItsDistance() {
        PMP2Settings rs = new PMP2Settings();
        assertTrue(rs.zeroSettings(context));
        // Filtering is never started here; the loop below calls variable_filtering_function
        // itself, so exactly 300 ticks are seen.
        rs.updatePhysicalValues(data());
        // 0.1 km/h more on every 30 ms tick: 0.1 / 0.03 / 3.6 / 9.81 / 1.06 = 0.089 g
        for (int tick = 0; tick < 300; tick++) {
            // Speed is written straight into the field before each manual tick.
            rs.speed += 0.1;
            rs.variable_filtering_function();
        }
        // Checked to a tolerance of 0.001 g around the worked value above.
        assertEquals(0.089, rs.GetAccFilter(), 0.001);
        // After the reset, a single tick makes up the whole new average.
        rs.ResetSpeedMedia();
        rs.variable_filtering_function();
        // one tick's distance over one tick's time, with the 1.06 gain
        assertEquals(rs.speed / 1.06, rs.GetSpeedMedia(), 0.01);
    }

    @Test
    public void v4AverageRestartsWithItsDistance() throws Exception {
        PMP2V4Settings v4 = v4();
        running = v4;
        v4.startFiltering();
        // The await label gives this rear_speed as 100 km/h.
        v4.updatePhysicalValues(data("rear_speed", 10000));
        await("distance at 100 km/h", () -> v4.GetDistanzaTotale() > 0.02);
        // Stopped so that the manual tick after the reset is the only one, and the average reads
        // back the 100 km/h speed to within 1.
        v4.stopFiltering();
        v4.ResetSpeedMedia();
        v4.variable_filtering_function();
        assertEquals(100, v4.GetSpeedMedia(), 1);
    }

    @Test
    public void rs125PowerReserveStaysWithin0And11() throws Exception {
        // closed throttle at 10000 rpm: 11 Nm * 10000 rpm = 11.5 kW in reserve, shown as 11
        PMP2Settings idle = rs125("engine_speed", 10000, "rear_speed", 10600, "front_speed", 10600, "gas", 0);
        await("reserve 11", () -> idle.GetPowerReserve() == 11);
        // Stopped by hand, because the next rs125 call overwrites running with the second backend.
        idle.stopFiltering();
        // full throttle uses the whole curve: nothing left
        PMP2Settings full = rs125("engine_speed", 10000, "rear_speed", 10600, "front_speed", 10600, "gas", 100);
        // Checked below 0.05 rather than at exactly zero.
        await("reserve 0", () -> full.GetPowerReserve() < 0.05);
    }

    @Test
    public void rs125SlipWarningNeedsLastingSlip() throws Exception {
        // rear 106, front 90 km/h: 14 % slip against 6 % allowed at 100 km/h
        Object[] slipping = {"engine_speed", 10000, "rear_speed", 10600, "front_speed", 9000, "gas", 50};
        PMP2Settings rs = rs125(slipping);
        // slip counts only once the filtered torque is there
        await("torque", () -> rs.GetTorqueFilter() > 0.1);
        // The same slipping batch is sent again once the torque is up.
        rs.updatePhysicalValues(data(slipping));
        await("slip", () -> rs.GetSlipFilter() > 6);
        // The warning is still 0 at least 400 ms after slip passed 6 %; it must come only after
        // that.
        Thread.sleep(400);
        assertEquals(0, rs.GetWarningSlip());
        await("slip warning", () -> rs.GetWarningSlip() == 1);
    }
}
