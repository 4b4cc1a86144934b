/*
 * Receives navigation position updates and does nothing with them, since its handler body is
 * empty.
 */
package it.ralletix.aprilia.navigator.navigation;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.guidance.NavigationManager;

public class TurnByTurnPositionListener extends NavigationManager.PositionListener {
    @Override
    public void onPositionUpdated(GeoPosition geoPosition) {

    }
}
