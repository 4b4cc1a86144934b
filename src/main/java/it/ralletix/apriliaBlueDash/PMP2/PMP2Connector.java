/*
 * Drives one search-and-connect cycle on the shared PMP2Controller singleton and reacts to its
 * RxBus events. Connect registers for events, calls loadDbc with the index and starts a search,
 * guarded by a repeating 15-second timer that restarts the search each time it fires. Discovery
 * triggers a connect, and a successful connection stops the timer and starts filtering. The timer
 * reference doubles as the searching flag, and Disconnect undoes the whole cycle, including the
 * bus registration.
 */
package it.ralletix.apriliaBlueDash.PMP2;

import com.dralelix.dquidpmp2.core.PMP2;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.Timer;
import java.util.TimerTask;

public class PMP2Connector {

    Timer m_restartSearchingTimer;
    int m_searchingAttempt = 0;
    private IPMP2Settings m_iPmp2Settings ;
    public PMP2Connector(IPMP2Settings iPMP2Settings) {
        m_iPmp2Settings = iPMP2Settings;
// The controller is a singleton, so the last connector built decides which settings object
// receives its callbacks.
PMP2Controller.getInstance().SetPmp2Settings(m_iPmp2Settings);
    }
    public void Disconnect() {
        if (m_restartSearchingTimer != null) {
            m_restartSearchingTimer.cancel();
            m_restartSearchingTimer = null;
        }
        m_iPmp2Settings.stopFiltering();
        PMP2Controller.getInstance().disconnectFromPmp2();
        RxBus.get().unregister(this);
    }

    public void Connect( int index )
    {
        // Registering before the search starts means the discovery event can reach
        // onPmp2Discovered.
        RxBus.get().register(this);

        PMP2Controller.getInstance().loadDbc( index );

        PMP2Controller.getInstance().searchPmp2();
        RestartSearchingTimer();
    }

    void RestartSearchingTimer() {
        if (m_restartSearchingTimer != null) {
            m_restartSearchingTimer.cancel();
            m_restartSearchingTimer = null;
        }

        m_restartSearchingTimer = new Timer();
        m_restartSearchingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                RestartSearching();
            }
        }, 15000, 15000);
    }

    void RestartSearching() {
        System.out.println("[PMP2Connector Debug] RestartSearching");
        PMP2Controller.getInstance().stopSearchPmp2();
        PMP2Controller.getInstance().searchPmp2();
        // Counts timed restarts only, not the initial search; onPmp2Connected resets it to zero.
        m_searchingAttempt++;
    }


    @Subscribe(tags = @Tag(PMP2Controller.ACTION_PMP2_DISCOVERED), thread = EventThread.MAIN_THREAD)
    public void onPmp2Discovered(final PMP2 pmp2)
    {
        // Rescheduling gives the connection attempt a full 15-second period before the next timed
        // restart.
        RestartSearchingTimer();
        System.out.println("[PMP2Connector Debug] onPmp2Discovered");
            PMP2Controller.getInstance().stopSearchPmp2();
            PMP2Controller.getInstance().connectToPmp2();
    }

    @Subscribe(tags = @Tag(PMP2Controller.ACTION_PMP2_CONNECTED), thread = EventThread.MAIN_THREAD)
    public void onPmp2Connected(final PMP2 pmp2)
    {
        m_searchingAttempt=0;

        m_restartSearchingTimer.cancel();
        m_restartSearchingTimer=null;
        pmp2.readSwVersion();
        m_iPmp2Settings.startFiltering();
    }

    @Subscribe(tags = @Tag(PMP2Controller.ACTION_PMP2_CONNECTION_FAILED), thread = EventThread.MAIN_THREAD)
    public void onConnectionFailed(final PMP2 pmp2)
    {
        if (m_restartSearchingTimer!=null) {
            m_restartSearchingTimer.cancel();
            m_restartSearchingTimer = null;
        }

    }
    public int getSearchingAttempt() {return m_searchingAttempt;}
    public boolean IsSearching() {return m_restartSearchingTimer != null;}
}
