/*
 * Overrides the single dashboard update: each call is stored as an array of its fifteen arguments
 * in parameter order, printed as one labelled line, and passed on unchanged to UnityBlueDash. The
 * printed labels differ from the parameter names; arrow_deg, for example, is printed as
 * speedLimit. showwarning, showdistance, showicon, visible and mute are stored but not printed.
 */
package it.ralletix.aprilia.navigator;

import it.ralletix.apriliaBlueDash.UnityBlueDash;

import java.util.ArrayList;
import java.util.List;

/** A dashboard bridge that prints and keeps every navigator update it gets (for UnityHost and tests). */
public class PrintingBlueDash extends UnityBlueDash {
    /**
     * One entry per call, in arrival order; the writer locks the list, and readers should lock it
     * too.
     */
    public final List<Object[]> updates = new ArrayList<>();

    @Override
    public void UpdateDashboardNavigatorInfo(int icon_type, int distance, int navinfow, int navinfoh, boolean showwarning,
            int arrow_deg, boolean showdistance, int warnings, int displaywarning, int warning_wdt, boolean showicon,
            String navinfot, boolean visible, boolean gps, boolean mute) {
        Object[] u = {icon_type, distance, navinfow, navinfoh, showwarning, arrow_deg, showdistance, warnings,
                displaywarning, warning_wdt, showicon, navinfot, visible, gps, mute};
        synchronized (updates) {
            updates.add(u);
        }
        System.out.println("Dashboard icon=" + icon_type + " exit=" + distance + " nextIcon=" + navinfow
                + " nextDist=" + navinfoh + " speedLimit=" + arrow_deg + " ttaMin=" + warnings + " destDist="
                + displaywarning + " maneuverDist=" + warning_wdt + " label=\"" + navinfot + "\" navigator=" + gps);
        // The super call comes last, so the update is stored and printed before UnityBlueDash
        // handles it.
        super.UpdateDashboardNavigatorInfo(icon_type, distance, navinfow, navinfoh, showwarning, arrow_deg, showdistance,
                warnings, displaywarning, warning_wdt, showicon, navinfot, visible, gps, mute);
    }
}
