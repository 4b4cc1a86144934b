/*
 * Relays each new-instruction event from the navigation manager to the TurnByTurnManager given at
 * construction by calling its UpdateManeuvers method.
 */
package it.ralletix.aprilia.navigator.navigation;

import com.here.android.mpa.guidance.NavigationManager;

public class ManeuverEventListener extends NavigationManager.NewInstructionEventListener {


    TurnByTurnManager m_turnByTurnManager;

    public ManeuverEventListener(TurnByTurnManager turnByTurnManager){
        m_turnByTurnManager = turnByTurnManager;
    }

    @Override
    public void onNewInstructionEvent() {

        m_turnByTurnManager.UpdateManeuvers();
    }
}
