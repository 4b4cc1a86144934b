/*
 * Checks TurnByTurnManager's mappings without running guidance. The harness starts the app only to
 * provide a map. A separate manager is built on that map with its own NavigatorPositioning and the
 * language list {"eng"}. One test maps maneuver icons and turn angles to application icon ids and
 * roundabout exit numbers. The other sets the manager's maneuver and default-address fields
 * directly, using TestRoutes to build maneuvers and exits, and reads GetNextRoadName.
 */
package it.ralletix.aprilia.navigator.navigation;

import static org.junit.Assert.assertEquals;

import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.TestRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.ralletix.aprilia.navigator.NavigatorHarness;
import it.ralletix.aprilia.navigator.positioning.NavigatorPositioning;

/** The rules TurnByTurnManager applies to maneuvers: icon ids, roundabouts, next road name. */
@RunWith(RobolectricTestRunner.class)
public class TurnByTurnRulesTest {
    private final NavigatorHarness h = new NavigatorHarness();
    private TurnByTurnManager manager;

    @Before
    public void setUp() {
        h.start();
        manager = new TurnByTurnManager(NavigatorHarness.map(), new NavigatorPositioning(NavigatorHarness.map()), new String[]{"eng"});
    }

    @After
    public void tearDown() throws Exception {
        h.finish();
    }

    @Test
    public void iconIdsAndRoundaboutExits() {
        assertEquals(6, manager.GetApplicationManeuverIcon(Maneuver.Icon.QUITE_RIGHT, 90));
        assertEquals(13, manager.GetApplicationManeuverIcon(Maneuver.Icon.ENTER_HIGHWAY_RIGHT_LANE, 0));
        // -1 is the id for a maneuver icon with no application icon.
        assertEquals(-1, manager.GetApplicationManeuverIcon(Maneuver.Icon.FERRY, 0));
        // right-hand roundabouts: the icon follows 360 - angle in 45-degree sectors
        assertEquals(102, manager.GetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_1, 270));
        assertEquals(104, manager.GetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_3, 180));
        assertEquals(100, manager.GetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_12, 10));
        // left-hand ones mirror them
        assertEquals(152, manager.GetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_2_LH, 270));
        assertEquals(150, manager.GetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_9_LH, 350));
        // The exit number is the count in the roundabout icon, for left-hand icons too; any other
        // icon gives 0.
        assertEquals(3, manager.GetRoundaboutExitNumber(Maneuver.Icon.ROUNDABOUT_3));
        assertEquals(12, manager.GetRoundaboutExitNumber(Maneuver.Icon.ROUNDABOUT_12));
        assertEquals(5, manager.GetRoundaboutExitNumber(Maneuver.Icon.ROUNDABOUT_5_LH));
        assertEquals(0, manager.GetRoundaboutExitNumber(Maneuver.Icon.HEAVY_LEFT));
    }

    @Test
    public void nextRoadNameFromSignpostOrRoads() {
        manager.m_defaultAddress = "Via Sarzanese";
        // With no next maneuver set, the default address is returned.
        assertEquals("Via Sarzanese", manager.GetNextRoadName());
        manager.m_nextManeuver = TestRoutes.maneuver(Maneuver.Icon.QUITE_LEFT, Maneuver.Action.JUNCTION, "Via Pisana", "SP11", "Via Nuova", "SP12");
        // The expected text is the last two arguments, number then name: "SP12 - Via Nuova".
        assertEquals("SP12 - Via Nuova", manager.GetNextRoadName());
        manager.m_nextManeuver = TestRoutes.maneuver(Maneuver.Icon.QUITE_LEFT, Maneuver.Action.JUNCTION, "Via Pisana", "SP11", null, null);
        manager.m_afterNextManeuver = TestRoutes.maneuver(Maneuver.Icon.END, Maneuver.Action.END, "Via Sarzanese", "", "", "");
        assertEquals("Via Sarzanese", manager.GetNextRoadName());
        manager.m_afterNextManeuver = null;
        manager.m_nextManeuver = TestRoutes.exit("Autostrada", "A11", "Via Nuova", "SP12", "7", "", "");
        // The exit number follows "Exit " with no separator. With a direction ("Lucca"), the
        // direction replaces the road text. Without an exit number, only "SP12" is left.
        assertEquals("Exit 7SP12 - Via Nuova", manager.GetNextRoadName());
        manager.m_nextManeuver = TestRoutes.exit("Autostrada", "A11", "Via Nuova", "SP12", "7", "SP12", "Lucca");
        assertEquals("Exit 7Lucca", manager.GetNextRoadName());
        manager.m_nextManeuver = TestRoutes.exit("Autostrada", "A11", "Via Nuova", "SP12", "", "SP12", "");
        assertEquals("SP12", manager.GetNextRoadName());
        manager.m_nextManeuver = TestRoutes.maneuver(Maneuver.Icon.END, Maneuver.Action.END, "Via Nuova", "SP12", "", "");
        // An END maneuver falls back to the default address.
        assertEquals("Via Sarzanese", manager.GetNextRoadName());
    }
}
