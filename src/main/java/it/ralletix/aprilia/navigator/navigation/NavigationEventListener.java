/*
 * Relays two navigation manager events to the TurnByTurnManager given at construction. The end of
 * navigation in any mode calls onRouteComplete, and reaching a stopover passes that stopover's
 * index to onStopoverReached.
 */
package it.ralletix.aprilia.navigator.navigation;

import com.here.android.mpa.guidance.NavigationManager;

public class NavigationEventListener extends NavigationManager.NavigationManagerEventListener {

    TurnByTurnManager m_turnByTurnManager;

    public NavigationEventListener(TurnByTurnManager turnByTurnManager){
        m_turnByTurnManager = turnByTurnManager;
    }

    @Override
    public void onEnded(NavigationManager.NavigationMode navigationMode) {
        m_turnByTurnManager.onRouteComplete();
    }

    @Override
    public void onStopoverReached(final int index) {
        m_turnByTurnManager.onStopoverReached(index);
    }
}
