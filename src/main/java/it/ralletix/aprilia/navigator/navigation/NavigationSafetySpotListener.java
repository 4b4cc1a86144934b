/*
 * Passes the distance to a safety spot from each navigation manager notification on to the
 * TurnByTurnManager given at construction.
 */
package it.ralletix.aprilia.navigator.navigation;

import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.guidance.SafetySpotNotification;
import com.here.android.mpa.guidance.SafetySpotNotificationInfo;

import java.util.List;

public class NavigationSafetySpotListener extends NavigationManager.SafetySpotListener {

    TurnByTurnManager m_turnByTurnManager;

    public NavigationSafetySpotListener(TurnByTurnManager turnByTurnManager){
        m_turnByTurnManager = turnByTurnManager;
    }

    @Override
    public void onSafetySpot(SafetySpotNotification notification) {
        notification.getSpeed();

        long nextDistToSafePoint = -1;

        // only the first safety spot is reported
        List<SafetySpotNotificationInfo> SafetyNotificaionList = notification.getSafetySpotNotificationInfos();
        for (SafetySpotNotificationInfo info : SafetyNotificaionList)
        {
            info.getSafetySpot().getType();
            nextDistToSafePoint = info.getDistance();

            m_turnByTurnManager.updateNextSafetyDist(nextDistToSafePoint);

            // The break ends the loop after the first entry, so later spots in the same
            // notification never reach the manager.
            break;
        }

    }

}
