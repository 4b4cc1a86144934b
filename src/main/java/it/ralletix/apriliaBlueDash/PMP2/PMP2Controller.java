/*
 * Single shared bridge between the PMP2 SDK manager, the connected PMP2 device and the rest of the
 * app. It registers itself as listener for discovery and device callbacks, moves a device through
 * three references (discovered, connecting, connected) and republishes most events on RxBus under
 * the ACTION_ tags, which subscribers such as PMP2Connector match. Incoming signal batches are
 * merged into one map and handed to the IPMP2Settings object, which must be set through
 * SetPmp2Settings before connecting, since the connection, failure and data callbacks call it
 * without a null check. A flag lets only one search start until it is stopped or a connection
 * ends.
 */
package it.ralletix.apriliaBlueDash.PMP2;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;
import com.dralelix.dquidpmp2.btrouter.commandreply.BTRouterCommandReply;
import com.dralelix.dquidpmp2.btrouter.commandreply.GetDevicesListReply;
import com.dralelix.dquidpmp2.btrouter.commandreply.ReadSwVersionReply;
import com.dralelix.dquidpmp2.btrouter.event.BluetoothStatus;
import com.dralelix.dquidpmp2.btrouter.event.DeviceAssociationEnd;
import com.dralelix.dquidpmp2.btrouter.event.DeviceConnected;
import com.dralelix.dquidpmp2.btrouter.event.DeviceDisconnected;
import com.dralelix.dquidpmp2.btrouter.event.InquiryEnd;
import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry;
import com.dralelix.dquidpmp2.core.DQPMP2Manager;
import com.dralelix.dquidpmp2.core.PMP2;
import com.dralelix.dquidpmp2.interfaces.DQPMP2ManagerListener;
import com.dralelix.dquidpmp2.interfaces.PMP2Listener;
import com.dralelix.sdk.core.DQData;
import com.dralelix.sdk.core.DQProperty;
import com.dralelix.sdk.utils.DQLog;
import com.hwangjr.rxbus.RxBus;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class PMP2Controller implements DQPMP2ManagerListener, PMP2Listener {

    //region Defines
    private static final String TAG = "PMP2Controller";

    /**
     * Read when the singleton is created, so the first getInstance call needs a Unity activity to
     * be current.
     */
    private Context mContext = UnityPlayer.currentActivity.getApplicationContext();

    private static final String MY_PMP2_SERIAL_KEY = "it.ralletix.aprilia.PMP2.PMP2Controller.MY_PMP2_SERIAL_KEY";
    private static final String PREFERENCES_FILE_KEY = "it.ralletix.aprilia.PMP2.PMP2Controller.PREFERENCES_FILE_KEY";

    /**
     * These strings are RxBus tags; subscribers must use the constants, since some values, such as
     * the connection-failed one, don't follow the constant's name.
     */
    public static final String ACTION_PMP2_DISCOVERED = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_DISCOVERED";
    public static final String ACTION_PMP2_CONNECTED = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_CONNECTED";
    public static final String ACTION_PMP2_CONNECTION_FAILED = "it.ralletix.aprilia.PMP2.PMP2Controller.CONNECTION_FAILED";
    public static final String ACTION_PMP2_DISCONNECTED = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_DISCONNECTED";

    public static final String ACTION_PMP2_DEVICE_CONNECTED = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_DEVICE_CONNECTED";
    public static final String ACTION_PMP2_DEVICE_DISCONNECTED = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_DEVICE_DISCONNECTED";
    public static final String ACTION_PMP2_DEVICE_ASSOCIATION_END = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_DEVICE_ASSOCIATION_END";

    public static final String ACTION_INQUIRY_ENTRY = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_INQUIRY_ENTRY";
    public static final String ACTION_INQUIRY_END = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_INQUIRY_END";

    public static final String ACTION_ABORT_INQUIRY = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_ABORT_INQUIRY";

    public static final String ACTION_PMP2_NAME_CHANGED = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_NAME_CHANGED";
    public static final String ACTION_GET_DEVICE_LIST= "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_GET_DEVICE_LIST";
    public static final String ACTION_PMP2_READ_ASSOCIATED_TABLE_ROW = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_READ_ASSOCIATED_TABLE_ROW";
    public static final String ACTION_PMP2_DELETE_ASSOCIATED_DEVICE = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_DELETE_ASSOCIATED_DEVICE";
    public static final String ACTION_PMP2_MODIFIED_ASSOCIATED_DEVICE = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_MODIFIED_ASSOCIATED_DEVICE";
    public static final String ACTION_GET_SW_VERSION = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_GET_SW_VERSION";
    public static final String ACTION_PMP2_BT_STATUS = "it.ralletix.aprilia.PMP2.PMP2Controller.ACTION_PMP2_BT_STATUS";

    /**
     * Rates passed to subscribeToAllProperties: the first during normal reading, the second after
     * pauseReading.
     */
    private static final int REFRESH_TICK_RATE = 100;
    private static final int REFRESH_TICK_RATE_IN_CONFIG_MODE = 2500;
    public boolean inConfiguration = false;
    //endregion

    //region Fields
    private PMP2 mConnectedPMP2;
    /**
     * Latest PMP2 reported by the manager; connectToPmp2 only ever connects to this one, and a
     * failed connection clears it.
     */
    private PMP2 mDiscoveredPmp2;
    /**
     * Set while a connect is pending and promoted to mConnectedPMP2 in onConnection.
     */
    private PMP2 mConnectingPMP2;

    /**
     * Keyed by property name and only ever overwritten, so a property absent from a batch keeps
     * its last values; the same map object is passed to every updatePhysicalValues call.
     */
    private Map<String, List<DQData>> signalMap = new HashMap<>();
    /**
     * Becomes false once a search starts. It becomes true again when the search is stopped, on
     * disconnection, on a failed connection, or through disconnectFromPmp2.
     */
    private boolean mCanStartSearching = true;
    //endregion

    private boolean m_isPauseReading = false ;
    /**
     * Receives data, threshold and failure callbacks; PMP2Connector's constructor sets it.
     */
    private IPMP2Settings m_iPmp2Settings;
    //region Singleton
    public void SetPmp2Settings( IPMP2Settings iPmp2Settings ) {
        m_iPmp2Settings = iPmp2Settings;
    }
    // Package-private constructor; use getInstance() to obtain the instance.
    PMP2Controller()
    {

        // Set the SDK log level to its maximum value.
        DQLog.setLogLevel(Integer.MAX_VALUE);
        // The constructor runs once, so the controller is registered with the manager only once
        // for the whole process.
        DQPMP2Manager.getInstance().addListener(this);
    }

    // Singleton instance getter method.
    public static PMP2Controller getInstance()
    {
        return Pmp2ControllerHelper.INSTANCE;
    }

    //endregion

    //region Public methods: setup methods

    public void loadDbc( int index) {
        DQPMP2Manager.getInstance().importDbc( index );
    }

    //endregion

    //region Public methods: PMP2 methods netwerk
    public void searchPmp2()
    {
        if(mCanStartSearching) //prevent unnecessary searches
        {
            DQPMP2Manager.getInstance().startSearchingPMP2();
            // Cleared after asking the manager, so another call before stopSearchPmp2 or the end
            // of a connection is ignored.
            mCanStartSearching = false;
        }
    }

    public void stopSearchPmp2()
    {
        DQPMP2Manager.getInstance().stopSearchingPMP2();
        // The flag is reset even if no search was running.
        mCanStartSearching = true;
    }

    public void connectToPmp2()
    {
        // Without a discovered device the call does nothing.
        if (mDiscoveredPmp2 != null)
        {
            mConnectingPMP2 = mDiscoveredPmp2;
            mConnectingPMP2.removeListener(this);
            // Removing first leaves a single registration of this controller when connectToPmp2
            // runs again on the same device.
            mConnectingPMP2.addListener(this);
            mConnectingPMP2.connect();
        }
    }

    /**
     * mConnectedPMP2 is not cleared here; only onDisconnection and onConnectionFailed clear it.
     */
    public void disconnectFromPmp2() {
        if (mConnectedPMP2 != null)
        {
            mConnectedPMP2.disconnect();

            //allow a new search right away
            mCanStartSearching = true;
        }
        else
        {
            // still searching: stopping the search allows a new one right away as well
            stopSearchPmp2();
        }
    }

    public PMP2 getConnectedPMP2() {
        return mConnectedPMP2;
    }

    /**
     * Slows the subscription and raises the settings threshold multiplier to 10; the pause flag is
     * set even with no connection, but onConnection always subscribes at the normal rate.
     */
    public void pauseReading() {
        m_isPauseReading = true ;
        if (mConnectedPMP2 != null)
        {
            mConnectedPMP2.subscribeToAllProperties( REFRESH_TICK_RATE_IN_CONFIG_MODE );
            m_iPmp2Settings.setThresholdMultiplier(10);
        }
    }

    /**
     * Undoes pauseReading with the normal rate and multiplier 1, again only when a device is
     * connected.
     */
    public void resumeReading() {
        m_isPauseReading = false ;
        if (mConnectedPMP2 != null)
        {
            mConnectedPMP2.subscribeToAllProperties( REFRESH_TICK_RATE  );
            m_iPmp2Settings.setThresholdMultiplier(1);
        }
    }

    //endregion

    //region PMPManagerListener methods //peripheral network methods
    @Override
    public void onNewPMP2Discovered(PMP2 pmp2)
    {
        System.out.println( "PMP2ControllerFound device" );
        // A later discovery replaces the earlier one, so connectToPmp2 targets the most recent
        // device.
        mDiscoveredPmp2 = pmp2;

        // PMP2Connector handles this by stopping the search and calling connectToPmp2.
        RxBus.get().post(ACTION_PMP2_DISCOVERED, mDiscoveredPmp2);
    }

    @Override
    public void onErrorOccurred(Error error)
    {
        System.out.println( "PMP2ControllerError occurred" );
    }
    //endregion

    //region PMP2Listener methods
    @Override
    public void onConnection()
    {
        System.out.println( "PMP2ControlleronConnection" );
        // Cleared first, even if no connection was pending.
        m_iPmp2Settings.setConnectionFailed(false);
        // If onConnection arrives without a pending connect, mConnectedPMP2 becomes null and
        // nothing is posted or subscribed.
        mConnectedPMP2 = mConnectingPMP2;
        mConnectingPMP2 = null;

        if (mConnectedPMP2 != null)
        {
            // Posted before the timeout and subscription are set; PMP2Connector reacts on the main
            // thread by stopping its timer, reading the software version and starting filtering.
            RxBus.get().post(ACTION_PMP2_CONNECTED, mConnectedPMP2);

            mConnectedPMP2.setCommunicationTimout( 10000 );
            mConnectedPMP2.subscribeToAllProperties( REFRESH_TICK_RATE  );
        }

    }

    @Override
    public void onDisconnection()
    {
        System.out.println( "PMP2Controller onDisconnection" );
        // Posted before the reference is cleared so subscribers receive the device that
        // disconnected.
        RxBus.get().post(ACTION_PMP2_DISCONNECTED, mConnectedPMP2);

        mConnectedPMP2.removeListener(this);
        mConnectedPMP2 = null;

        mCanStartSearching = true;
    }

    @Override
    public void onConnectionFailed()
    {
        System.out.println( "PMP2Controller onConnectionFailed" );
        // The failure flag is set every time, but the event is posted and the references cleared
        // only when a discovered device exists.
        m_iPmp2Settings.setConnectionFailed(true);
        if( mDiscoveredPmp2!=null ){
            RxBus.get().post(ACTION_PMP2_CONNECTION_FAILED, mDiscoveredPmp2);
            mDiscoveredPmp2 = null;
            mConnectingPMP2 = null;
            mConnectedPMP2 = null;
        }
        mCanStartSearching = true;
    }

    @Override
    public void onErrorOccurred(String s)
    {

    }

    @Override
    public void onDataReceived(Map<DQProperty, List<DQData>> map)
    {

                // Each property's value list replaces the previous one under the property's name.
                for(Map.Entry<DQProperty, List<DQData>> property : map.entrySet())
                {
                    String key = property.getKey().getName();

                    List<DQData> values = property.getValue();
                    signalMap.put(key, values);
                }

                // Called once per batch with the whole accumulated map, not just the properties in
                // this batch.
                m_iPmp2Settings.updatePhysicalValues(signalMap);
    }

    @Override
    public void onCommandReplyMessageReceived(BTRouterCommandReply btRouterCommandReply)
    {
        // Replies are dispatched by command id and ids not listed here are dropped. Two ids are
        // cast to a specific reply type so only the extracted payload is posted; the others post
        // the raw reply.
        if (btRouterCommandReply.getCommandId() == 0xFE0A)
        {
            GetDevicesListReply getDevicesListReply = (GetDevicesListReply) btRouterCommandReply;
            RxBus.get().post(ACTION_GET_DEVICE_LIST, getDevicesListReply.getDevices());
        }
        else if (btRouterCommandReply.getCommandId() == 0xFF06)
        {
            ReadSwVersionReply readSwVersionReply = (ReadSwVersionReply) btRouterCommandReply;
            RxBus.get().post(ACTION_GET_SW_VERSION, readSwVersionReply.getApplicationSwVersion());
        }
        else if (btRouterCommandReply.getCommandId() == 0xFE02)
        {
            RxBus.get().post(ACTION_ABORT_INQUIRY, btRouterCommandReply);
        }
        else if (btRouterCommandReply.getCommandId() == 0xFE0C)
        {
            RxBus.get().post(ACTION_PMP2_NAME_CHANGED, btRouterCommandReply);
        }
        else if (btRouterCommandReply.getCommandId() == 0xFE04)
        {
            RxBus.get().post(ACTION_PMP2_READ_ASSOCIATED_TABLE_ROW, btRouterCommandReply);
        }
        else if (btRouterCommandReply.getCommandId() == 0xFE06)
        {
            RxBus.get().post(ACTION_PMP2_DELETE_ASSOCIATED_DEVICE, btRouterCommandReply);
        }
        else if (btRouterCommandReply.getCommandId() == 0xFE05)
        {
            RxBus.get().post(ACTION_PMP2_MODIFIED_ASSOCIATED_DEVICE, btRouterCommandReply);
        }
    }

    @Override
    public void onInquiryEntry(InquiryEntry inquiryEntry)
    {
        // This and the following callbacks forward the SDK event object unchanged under its own
        // tag.
        RxBus.get().post(ACTION_INQUIRY_ENTRY, inquiryEntry);
    }

    @Override
    public void onInquiryEnd(InquiryEnd inquiryEnd)
    {
        RxBus.get().post(ACTION_INQUIRY_END, inquiryEnd);
    }

    @Override
    public void onDeviceConnected(DeviceConnected deviceConnected)
    {
        RxBus.get().post(ACTION_PMP2_DEVICE_CONNECTED, deviceConnected);
    }

    @Override
    public void onDeviceDisconnected(DeviceDisconnected deviceDisconnected)
    {
        RxBus.get().post(ACTION_PMP2_DEVICE_DISCONNECTED, deviceDisconnected);
    }

    @Override
    public void onDeviceAssociationEnd(DeviceAssociationEnd deviceAssociationEnd)
    {
        RxBus.get().post(ACTION_PMP2_DEVICE_ASSOCIATION_END, deviceAssociationEnd);
    }

    @Override
    public void onBluetoothStatus(BluetoothStatus bluetoothStatus)
    {
        System.out.println( "PMP2ControlleronBluetoothStatus" );
        RxBus.get().post(ACTION_PMP2_BT_STATUS, bluetoothStatus);
    }

    //endregion

    //region Listener methods: response from PMP2

    @Override
    public void onReplyTimeoutFiredForCommand(BTRouterCommand btRouterCommand)
    {
        // %02X prints at least two hex digits, so id 0x0F logs as 0x0F and 0xFE0A as 0xFE0A.
        Log.d(TAG, String.format("onCommandTimeout 0x%02X", btRouterCommand.getCommandId()));
    }

    //endregion

    public boolean setPMP2CustomCanMessage(int canID, int startByteIndex, byte[] value)
    {
        // Returns false without a connected device; otherwise passes through the device's own
        // result.
        if (mConnectedPMP2 != null)
        {
            return mConnectedPMP2.setPMP2CustomCanMessage(canID, startByteIndex, value);
        }

        return false;
    }

    public void setPMP2CustomMessage(byte[] bytes, int id)
    {
        // Without a connected device the message is dropped with no signal to the caller.
        if (mConnectedPMP2 != null)
        {
            mConnectedPMP2.setPMP2CustomMessage(bytes, id);
        }
    }

    //region Private static class
    // A holder class gives lazy, thread-safe creation of the singleton.
    private static class Pmp2ControllerHelper
    {
        private static final PMP2Controller INSTANCE = new PMP2Controller();
    }
    //endregion
}
