/*
 * Runs turn-by-turn guidance through the HERE SDK's NavigationManager and pushes its state to
 * Unity and to a dashboard. The constructor builds the maneuver icon table and registers the
 * listeners. StartTurnByTurn saves the camera, flattens the route's waypoints, starts navigation
 * and schedules map prefetching; StopTurnByTurn cancels prefetching and restores the saved camera.
 * UpdateManeuvers caches the next and after-next maneuvers, and the getters read that cache.
 * UpdateDashboardNavigatorInfo combines the getters into one call to the dashboard. setBluedash
 * must be called before UpdateDashboardNavigatorInfo, and StartTurnByTurn before UpdateManeuvers
 * and StopTurnByTurn.
 */
package it.ralletix.aprilia.navigator.navigation;

import android.graphics.PointF;
import android.util.Log;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.electronic_horizon.MetaData;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.guidance.VoiceSkin;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.prefetcher.MapDataPrefetcher;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteElement;
import com.here.android.mpa.routing.Signpost;

import it.ralletix.aprilia.navigator.positioning.NavigatorPositioning;
import it.ralletix.aprilia.navigator.unity.UnityMessage;
import it.ralletix.apriliaBlueDash.UnityBlueDash;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TurnByTurnManager {
	
	  /**
	   * Forwards prefetch progress and status to Unity and clears the request fields when requests
	   * end, so cancelDownload only cancels requests that may still be running.
	   */
	  MapDataPrefetcher.Adapter m_mapDataPrefetcherListener = new MapDataPrefetcher.Adapter()
	  {
	    @Override
	    public void onProgress( int requestId, final float percentage )
	    {
	       // The percentage is sent as Float.toString text, so 42.5f arrives as "42.5".
	       UnityMessage.OnDownloadProgress(Float.toString(percentage));
	    }

	    @Override
	    public void onStatus( int requestId, final MapDataPrefetcher.Listener.PrefetchStatus status )
	    {
	    	// Once the fetch leaves the in-progress state, the request is dropped so
	    	// cancelDownload will not cancel a finished request.
	    	// The lock keeps this from clearing the field while the timer's thread sets and reads it.
	    	synchronized (TurnByTurnManager.this) {
	    		if (status != MapDataPrefetcher.Listener.PrefetchStatus.PREFETCH_IN_PROGRESS)
	    			m_requestFetchData = null;
	    	}
	        // Unity receives the enum constant's name.
	        UnityMessage.OnDownloadStatus(status.toString());
	    }

		@Override
		public void onCachePurged(boolean success) {
		}


		@Override
		public void onDataSizeEstimated(int requestId, boolean success, long dataSizeKB) {
			// A finished estimate clears the size request under the same lock as onStatus; the
			// success flag and size are not used here.
			synchronized (TurnByTurnManager.this) {
				m_requestDataSize = null;
			}
			
		}
	  };
	
	//Camera params
	float m_previousOrientation = 0.0f;
	/**
	 * Camera state saved by StartTurnByTurn and restored by StopTurnByTurn; it only holds real
	 * values after a start.
	 */
	float m_previousTilt;
	double m_previousZoomLevel;
	GeoCoordinate m_previousCenter;
	PointF m_previousTransformCenter;
	
	/**
	 * The SDK's shared singleton, set once in the constructor.
	 */
	NavigationManager m_navigationManager;
	/**
	 * Only WeakReferences to these listeners are handed to the manager, so these fields hold the
	 * strong references that keep the listeners reachable for as long as this object lives.
	 */
	ManeuverEventListener m_maneuverListener;
	NavigationEventListener m_navigationListener;
	NavigationSafetySpotListener m_safetySpotListener;
	NavigatorPositioning m_navigatorPositioning;
	Map m_targetMap;
	
	String m_voiceLanguage = "";
	/**
	 * True while a voice skin has been asked for but not yet applied; UpdateManeuvers retries
	 * SetVoiceLanguage while this and m_useVoice are both true.
	 */
	boolean m_waitingForVoice = false;
	boolean m_useVoice = false;
	VoiceManager2 m_voiceManager;
	/**
	 * Multiplier for the positioning speed limit before it is rounded for the dashboard, e.g.
	 * 13.89 × 3.6 rounds to 50.
	 */
	float m_speed_conversion = 3.6f;
	
	/**
	 * True from StartTurnByTurn until the first UpdateManeuvers, which switches the map update
	 * mode to ROADVIEW once more.
	 */
	boolean m_firstUpdateManeuvers = true;
	Route m_route = null;
	/**
	 * Waypoints flattened to triples of latitude, longitude and a reached flag; the flag is 0.0
	 * until onStopoverReached sets it to 1.0. The field is null when no navigation is running.
	 */
	double[] m_waypoints = null;
	
	/**
	 * Pending prefetch requests. Non-null means the request was accepted and may still be running.
	 * They are cleared by the prefetch listener, by cancelDownload, or when a request fails to
	 * start.
	 */
	MapDataPrefetcher.Request m_requestDataSize = null;
	MapDataPrefetcher.Request m_requestFetchData = null;
	
	/**
	 * Elapsed-distance mark at which the next safety spot lies, or -1 for none. While elapsed
	 * distance is below it, the second dashboard slot shows the speed-camera icon and the
	 * remaining distance.
	 */
	long m_nextSafetyDist = -1;
	
	/**
	 * Dashboard icon ids that are not in the maneuver table. STOPOVER_ICON_ID is turned into
	 * END_ICON_ID before it reaches the dashboard.
	 */
	private static final int AUTOVELOX_ICON_ID = 204;
	private static final int START_ICON_ID = 200;
	private static final int END_ICON_ID = 201;
	private static final int REROUTING_ICON_ID = 203;
	private static final int STOPOVER_ICON_ID = 205;
	/**
	 * When the next maneuver is farther than this, the first slot shows go-straight and the real
	 * maneuver moves to the second slot.
	 */
	private static final int GO_STRAIGHT_DISTANCE = 2000;
	
	/**
	 * Filled only by UpdateManeuvers. Every getter reads these rather than asking the manager
	 * again, so they lag until the next UpdateManeuvers call.
	 */
	Maneuver m_nextManeuver;
	Maneuver m_afterNextManeuver;
	/**
	 * Indexed by Maneuver.Icon.value(), built by RegisterExternalManeuverIcons; -1 marks icons
	 * with no dashboard id.
	 */
	int[] m_applicationManeuverIconArray;
	
	/**
	 * Road name of the route's last element, used as a fallback label; empty when there is no
	 * route.
	 */
	String m_defaultAddress = "";
	
	private UnityBlueDash m_bluedash = null;


  
	/**
	 * The icon table is built before any lookup can happen. setMap comes before the update mode is
	 * set to NONE, which keeps the map still until StartTurnByTurn switches to ROADVIEW.
	 */
	public TurnByTurnManager(Map map, NavigatorPositioning pos, String[] voiceLanguages)
	{
		m_targetMap = map;
	
		RegisterExternalManeuverIcons();
	
  		m_voiceManager = new VoiceManager2();
		
		m_maneuverListener = new ManeuverEventListener(this);
		m_navigationListener = new NavigationEventListener(this);
		m_safetySpotListener = new NavigationSafetySpotListener(this);
		
		m_navigatorPositioning = pos;
		
		m_navigationManager = NavigationManager.getInstance();
		m_navigationManager.addNewInstructionEventListener(new WeakReference<NavigationManager.NewInstructionEventListener>(m_maneuverListener));
		m_navigationManager.addNavigationManagerEventListener(new WeakReference<NavigationManager.NavigationManagerEventListener>(m_navigationListener));
		m_navigationManager.addSafetySpotListener(new WeakReference<NavigationManager.SafetySpotListener>(m_safetySpotListener));
		m_navigationManager.setMap(map);
		m_navigationManager.setMapUpdateMode(NavigationManager.MapUpdateMode.NONE); 
		MapDataPrefetcher.getInstance().addListener(m_mapDataPrefetcherListener);
	}
	
	/**
	 * Cancels each request that is still set and nulls it, so a second call does nothing.
	 * StopTurnByTurn and the prefetch timer call it while holding this object's lock.
	 */
	public void cancelDownload()
	{
    	if (m_requestDataSize != null)
    	{
    		MapDataPrefetcher.getInstance().cancelRequest(m_requestDataSize.requestId);
    		m_requestDataSize = null;
    	}
    	if (m_requestFetchData != null)
    	{
    		MapDataPrefetcher.getInstance().cancelRequest(m_requestFetchData.requestId);
    		m_requestFetchData = null;    		
    	}
	} 
	
	
	/**
	 * Asks for a size estimate first and requests the fetch only if the estimate was accepted
	 * (error NONE). A request that fails is nulled so that only accepted requests stay in the
	 * fields. The estimate field stays set while the fetch runs, until onDataSizeEstimated clears
	 * it.
	 */
	private void downloadCurrentRouteData(Route route)
    {
		if (route == null)
			return;
    	
    	// Cancels any earlier pair, so at most one estimate and one fetch are live.
    	cancelDownload();
    	
    	// The estimate and the fetch use the same route and the same 20000 argument.
    	m_requestDataSize = MapDataPrefetcher.getInstance().estimateMapDataSize(route,20000);
    	if (m_requestDataSize.error == MapDataPrefetcher.Request.Error.NONE)
    	{
	    	m_requestFetchData = MapDataPrefetcher.getInstance().fetchMapData(route,20000);
	    	if (m_requestFetchData.error != MapDataPrefetcher.Request.Error.NONE)
	    	{
	    		m_requestFetchData = null;
	    		return;
	    	}
    	}
    	else
    	{
    		m_requestDataSize = null;
    		return;
    	}
    }
	
	public void setBluedash(UnityBlueDash ubd) {
		m_bluedash = ubd;
	}
	
	public void SetUnitSystem(NavigationManager.UnitSystem unitSystem)
	{
		m_navigationManager.setDistanceUnit(unitSystem);
	}
	
	/**
	 * The fallback label is rebuilt for each new route and is left empty when m_route is null.
	 */
	void calcDefaultAddress()
	{
		m_defaultAddress = "";
		if (m_route != null)
		{
		    List<RouteElement> routeElements =    m_route.getRouteElements().getElements();				    
		    m_defaultAddress = routeElements.get(routeElements.size() - 1).getRoadElement().getRoadName();
		}		
	}
	
	/**
	 * Resets the maneuver cache, stores the route, saves the current camera, applies the
	 * navigation camera, starts guidance and then schedules the delayed prefetch.
	 */
	public void StartTurnByTurn(Route route, float tilt, double zoom)
	{
		
		m_firstUpdateManeuvers = true;
		m_nextManeuver = null;
		m_afterNextManeuver = null;
		
		m_route = route;
		List<GeoCoordinate> waypoints = m_route.getWaypoints();
		int size = waypoints.size();
		// Three slots per waypoint: two waypoints give length 6, as [lat0, lon0, 0, lat1, lon1,
		// 0].
		m_waypoints = new double[3*size];
		
		int j = 0;
		for (int i = 0; i < size; ++i)
		{
			m_waypoints[j++] = waypoints.get(i).getLatitude();
			m_waypoints[j++] = waypoints.get(i).getLongitude();
			m_waypoints[j++] = 0.0;
		}
		
		m_nextSafetyDist = -1;
		
		//Camera params
		m_previousTilt = m_navigatorPositioning.GetTilt();
		m_previousZoomLevel = m_navigatorPositioning.GetZoom();
		m_previousCenter = m_navigatorPositioning.GetCenter();
		m_previousOrientation = m_navigatorPositioning.GetOrientation();
		m_previousTransformCenter = m_targetMap.getTransformCenter();
		
		
		// Places the map's transform point at mid-width and 80% down the view; a 1080×1920 map
		// gives (540, 1536). The old point was saved just above so StopTurnByTurn can put it back.
		float x = m_targetMap.getWidth() * 0.5f;
		float y = m_targetMap.getHeight() * 0.80f;
		
		PointF transformCenter = new PointF(x, y);
	
		// Centring on the user is switched off and the requested tilt and zoom are applied before
		// ROADVIEW mode and navigation start.
		m_navigatorPositioning.SetCenterToUserPosition(false);
	    m_navigatorPositioning.SetTilt(tilt);
	    m_navigatorPositioning.SetZoom(zoom);	    
	    m_targetMap.setTransformCenter(transformCenter);
		
		m_navigationManager.setMapUpdateMode(NavigationManager.MapUpdateMode.ROADVIEW); 
		
	    m_navigationManager.startNavigation(m_route);
	    
	    // Runs after m_route is set, because it reads the route's elements.
	    calcDefaultAddress();	    
		
    	// Prefetching starts 4000 ms after navigation starts and runs on the timer's thread.
    	// m_route is checked again because StopTurnByTurn may have cleared it in the meantime; both
    	// hold this object's lock, so a fetch starts either before the stop cancels it or not at all.
    	Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            { 
            	synchronized (TurnByTurnManager.this) {
            		if (m_route != null)
            			downloadCurrentRouteData(m_route);
            	}
            	// Cancelling after the single run ends the Timer's background thread, which would
            	// otherwise stay alive.
            	timer.cancel();
            	
            }
        }, 4000);
	
	}
	
	/**
	 * Synchronized with the prefetch timer. Downloads are cancelled first, then guidance stops and
	 * map updates turn off before the saved transform point and camera are restored.
	 */
	public synchronized void StopTurnByTurn()
	{
		cancelDownload();
		
		 m_nextSafetyDist = -1;
		
		m_nextManeuver = null;
		m_afterNextManeuver = null;
		
		m_navigationManager.stop();
		m_navigationManager.setMapUpdateMode(NavigationManager.MapUpdateMode.NONE); 
	       
	    m_targetMap.setTransformCenter(m_previousTransformCenter);
		
		m_navigatorPositioning.SetCenter(m_previousCenter, Map.Animation.BOW, m_previousZoomLevel, m_previousOrientation, m_previousTilt);
		
		// With m_route null, a prefetch timer that has not fired yet skips the download, and
		// getCurrentRoute returns null.
		m_waypoints = null;
		m_route = null;
		m_nextManeuver = null;
		m_afterNextManeuver = null;
	}
	
	public void onRouteComplete()
	{
		// Only forwards the event; no route state changes here.
		UnityMessage.OnRouteComplete();
	}
	
	/**
	 * Sets the reached flag of waypoint number index; index 1 sets m_waypoints[5]. An index
	 * outside the waypoint range changes no flag, but Unity is still told. Nothing is sent when no
	 * route is active.
	 */
	public void onStopoverReached(int index)
	{
		if (m_waypoints == null || m_route == null)
			return;
		
		int waypointCount = m_route.getWaypoints().size(); 
		for (int i = 0; i < waypointCount; ++i)
		{
			if (i == index)
			{
				m_waypoints[3 * i + 2] = 1.0;
				break;
			}
		}
  	
	  	UnityMessage.OnStopoverReached();
	}
	
	/**
	 * Turns a distance ahead into an absolute elapsed-distance mark. Elapsed 1200 and distance 300
	 * give 1500, so at elapsed 1400 the getters report 100 remaining. When guidance is idle the
	 * mark is cleared to -1.
	 */
	public void updateNextSafetyDist(long distance)
	{
		if (m_navigationManager != null && m_navigationManager.getRunningState() != NavigationManager.NavigationState.IDLE)
			m_nextSafetyDist = m_navigationManager.getElapsedDistance() + distance;
		else
			m_nextSafetyDist = -1;
	}

	/**
	 * "start" sends a reset panel labelled with the default address, "stop" sends an end icon with
	 * the panel hidden, and any other value sends live guidance data only while the manager is
	 * RUNNING; otherwise nothing is sent. Each path that sends uses m_bluedash.
	 */
	public void UpdateDashboardNavigatorInfo(String toDo)
	{
  		int	icon_maneuver = START_ICON_ID;
  		int	turn_indication = 0;
  		int	icon_road_sign = -1;
  		int	road_sign_distance = -1;
  		boolean road_sign_distance_visible = true;
  		int speed_limit = -1;
  		boolean turn_indication_visible = true;
  		int arrival_time = -1;
  		int remaining_distance_to_dest = -1;
  		int remaining_distance_to_next_position = -1;
  		boolean remaining_distance_to_next_position_visible = true;
  		String	label_ahead = "";
  		boolean label_ahead_visible = true;
  		boolean navigator_visible = true;
  		boolean reroute_in_progress = false;
  		
  		if ("start".equals(toDo)) {

  			label_ahead = m_defaultAddress;
  			// Keep the label under 30 characters and 30 bytes
  			if (label_ahead.length() >= 30) {
  				label_ahead = label_ahead.substring(0, 29);
  			}
  			// getBytes uses the platform charset (UTF-8 on Android), so multi-byte letters count
  			// twice. A 29-character label with one 'è' is 30 bytes, so characters are dropped from
  			// the end until it is under 30.
  			for (; label_ahead.getBytes().length >= 30; label_ahead = label_ahead.substring(0, label_ahead.length()-1));
  			
  	  		icon_maneuver = START_ICON_ID;
 	  		turn_indication = 0;
 	  		icon_road_sign = -1;
 	  		road_sign_distance = -1;
 	  		road_sign_distance_visible = true;
 	  		speed_limit = -1;
 	  		turn_indication_visible = true;
 	  		arrival_time = -1;
 	  		remaining_distance_to_dest = -1;
 	  		remaining_distance_to_next_position = -1;
 	  		remaining_distance_to_next_position_visible = true;
 	  		label_ahead_visible = true;
 	  		navigator_visible = true;
 	  		reroute_in_progress = true;
 	  		
			m_bluedash.UpdateDashboardNavigatorInfo(icon_maneuver, turn_indication, icon_road_sign, road_sign_distance, 
					turn_indication_visible,  speed_limit, road_sign_distance_visible, arrival_time,  remaining_distance_to_dest,
					remaining_distance_to_next_position, remaining_distance_to_next_position_visible, label_ahead, 
					label_ahead_visible, navigator_visible, reroute_in_progress);
			  
  		} else if ("stop".equals(toDo)) {

  	  		// speed_limit keeps its -1 default here, and navigator_visible false hides the panel.
  	  		icon_maneuver = END_ICON_ID;
  	  		turn_indication = -1;
  	  		icon_road_sign = -1;
  	  		road_sign_distance = -1;
  	  		road_sign_distance_visible = true;
  	  		arrival_time = -1;
  	  		remaining_distance_to_dest = -1;
  	  		remaining_distance_to_next_position = -1;
  	  		remaining_distance_to_next_position_visible = true;
  	  		label_ahead = "";
  	  		label_ahead_visible = true;
  	  		navigator_visible = false;
  	  		reroute_in_progress = true;
  	  		
				m_bluedash.UpdateDashboardNavigatorInfo(icon_maneuver, turn_indication, icon_road_sign, road_sign_distance, 
						turn_indication_visible,  speed_limit, road_sign_distance_visible, arrival_time,  remaining_distance_to_dest,
				remaining_distance_to_next_position, remaining_distance_to_next_position_visible, label_ahead, 
				label_ahead_visible, navigator_visible, reroute_in_progress);
				 
  		} else {
  	  	
  	  	
  			// Nothing is sent while guidance is idle or in any state other than RUNNING.
  			if (m_navigationManager != null && m_navigationManager.getRunningState() == NavigationManager.NavigationState.RUNNING)
  			{
  				icon_maneuver = GetNextManeuverIconId();
  		  		turn_indication = GetRoundaboutExitNumber();
  		  		icon_road_sign = GetAfterNextManeuverIconId();
  		  		road_sign_distance = (int) GetDistanceToAfterNextManeuver();
  		  		speed_limit = Math.round(m_speed_conversion * m_navigatorPositioning.GetCurrentSpeedLimit());		
  		  		// GetTTA returns whole minutes, or 0 when no ETA is known.
  		  		arrival_time = (int) GetTTA();
  		  		remaining_distance_to_dest = (int) GetDestinationDistance();
  		  		remaining_distance_to_next_position = (int) GetDistanceToNextManeuver();
  		  		label_ahead = GetNextRoadName();
  		  			
  		  		// Keep the label under 30 characters and 30 bytes
  		  		if (label_ahead.length() >= 30) {
  		  			label_ahead = label_ahead.substring(0, 29);
  		  		}
  		  			
  		  		for (; label_ahead.getBytes().length >= 30; label_ahead = label_ahead.substring(0, label_ahead.length()-1));
  		  			
  		  		// The order matters. A stopover becomes END_ICON_ID before the END check, so it
  		  		// also clears the second slot; that -1 then becomes 0. For example, next icon 205
  		  		// → 201, second icon → -1 → 0, and distance -1.
  		  		if (icon_maneuver == -1)
  		  			icon_maneuver = START_ICON_ID;
  		  		if (icon_maneuver == STOPOVER_ICON_ID)
  		  			icon_maneuver = END_ICON_ID;
  		  		if (icon_maneuver == END_ICON_ID ) {
  		  			icon_road_sign = -1;
  		  			road_sign_distance = -1;
  		  		}
  		  		if (icon_road_sign == -1)
  		  			icon_road_sign = 0;
  		  		if (icon_road_sign == STOPOVER_ICON_ID)
  		  			icon_road_sign = END_ICON_ID;
  		  			
  		  		
  		  		m_bluedash.UpdateDashboardNavigatorInfo(icon_maneuver, turn_indication, icon_road_sign, road_sign_distance, 
   				   turn_indication_visible,  speed_limit, road_sign_distance_visible, arrival_time,  remaining_distance_to_dest,
   				   remaining_distance_to_next_position, remaining_distance_to_next_position_visible, label_ahead, 
   				   label_ahead_visible, navigator_visible, reroute_in_progress);
  		  		
  			}
  		}
  			
		
	}
	
	/**
	 * The first call after a start forces ROADVIEW. Only the voice retry depends on the if; the
	 * maneuver refresh and the Unity messages below run on every call.
	 */
	public void UpdateManeuvers()
	{
		if (m_firstUpdateManeuvers)
		{
			m_navigationManager.setMapUpdateMode(NavigationManager.MapUpdateMode.ROADVIEW);
			m_firstUpdateManeuvers = false;
		}
		
		if (m_waitingForVoice && m_useVoice) SetVoiceLanguage(m_voiceLanguage);
			m_nextManeuver = m_navigationManager.getNextManeuver();
			m_afterNextManeuver = m_navigationManager.getAfterNextManeuver();
			
			if (m_nextManeuver != null)
			{
				UnityMessage.OnNextManeuverReady();
			}
			else
			{
		    	Log.i("NAVLOG", "Next Maneuver not Valid");
			}
			if (m_afterNextManeuver != null)
			{
			    UnityMessage.OnAfterNextManeuverReady();
			}
			else
			{
				UnityMessage.OnAfterNextManeuverHide();
			}
	}
	
	/**
	 * Returns the live array, not a copy, so callers see later reached flags; it is null after
	 * StopTurnByTurn.
	 */
	public double[] getCurrentRoute()
	{
		return m_waypoints;
	}

	/**
	 * Gives -1 without a cached maneuver and 0 when the maneuver is not a roundabout.
	 */
	public int GetRoundaboutExitNumber()
	{
		if (m_nextManeuver != null)
			return GetRoundaboutExitNumber(m_nextManeuver.getIcon());
		else
			return -1;
	}
	
	/**
	 * Returns -1 when there is no cached maneuver. Otherwise, past GO_STRAIGHT_DISTANCE it gives
	 * the go-straight id (1), for a stopover STOPOVER_ICON_ID, and otherwise the table id, with
	 * roundabouts chosen by angle.
	 */
	public int GetNextManeuverIconId()
	{
		if (m_nextManeuver != null)
		{
			if(GetDistanceToNextManeuver() > GO_STRAIGHT_DISTANCE)
				return m_applicationManeuverIconArray[Maneuver.Icon.GO_STRAIGHT.value()];	
			if (m_nextManeuver.getAction() == Maneuver.Action.STOPOVER)
				return STOPOVER_ICON_ID;
			return GetApplicationManeuverIcon(m_nextManeuver.getIcon(), m_nextManeuver.getAngle());
		}
		else
			return -1;
	}
	/**
	 * Chooses the second slot in this order: the speed camera while its mark is ahead; the real
	 * next maneuver when the first slot shows go-straight; then the after-next maneuver or its
	 * stopover id; else -1.
	 */
	public int GetAfterNextManeuverIconId()
	{
		if (m_navigationManager != null && m_navigationManager.getRunningState() != NavigationManager.NavigationState.IDLE)
		{
	   			long safetyRemaining = m_nextSafetyDist - m_navigationManager.getElapsedDistance();
	   			boolean isVisiblePlate = safetyRemaining > 0;
				if (isVisiblePlate)
			    	return AUTOVELOX_ICON_ID;
		}
		
		long distanceToNextManeuver = GetDistanceToNextManeuver();
		if (m_nextManeuver != null && distanceToNextManeuver > GO_STRAIGHT_DISTANCE)
		{
			return GetApplicationManeuverIcon(m_nextManeuver.getIcon(), m_nextManeuver.getAngle());
		}
		else
		{
			if (m_afterNextManeuver != null)
			{
				if (m_afterNextManeuver.getAction() == Maneuver.Action.STOPOVER)
					return STOPOVER_ICON_ID;
		    	return GetApplicationManeuverIcon(m_afterNextManeuver.getIcon(), m_afterNextManeuver.getAngle());
			}
			else
				return -1;
		}
	}

	/**
	 * Integer.MAX_VALUE is treated as no distance and turned into -1, like the idle case, so
	 * callers test for -1 only.
	 */
	public long GetDistanceToNextManeuver()
	{
		
		if (m_navigationManager != null && m_navigationManager.getRunningState() != NavigationManager.NavigationState.IDLE)
		{
			long distanceToNextManeuver = m_navigationManager.getNextManeuverDistance();
			return distanceToNextManeuver != Integer.MAX_VALUE ? distanceToNextManeuver : -1;	    	
		}
		else
			return -1;
	}
	/**
	 * Matches GetAfterNextManeuverIconId. It gives the metres left to the safety spot, then -1
	 * when the next maneuver is far, then the gap between the two maneuvers: after-next 900 and
	 * next 300 give 600.
	 */
	public long GetDistanceToAfterNextManeuver()
	{
		if (m_navigationManager != null && m_navigationManager.getRunningState() != NavigationManager.NavigationState.IDLE)
		{
	   			long safetyRemaining = m_nextSafetyDist - m_navigationManager.getElapsedDistance();
	   			boolean isVisiblePlate = safetyRemaining > 0;
				if (isVisiblePlate)
				{
					return safetyRemaining;
				}
			long distanceToNextManeur = GetDistanceToNextManeuver();
			if (m_nextManeuver != null && distanceToNextManeur > GO_STRAIGHT_DISTANCE)
			{
				return -1;
			}
			else
			{
				return m_navigationManager.getAfterNextManeuverDistance() - m_navigationManager.getNextManeuverDistance();
			}
		}
		return -1;
	}
	
	/**
	 * Needs m_nextManeuver to be non-null. Null names and numbers count as empty. It prefers
	 * "number - name" from the next maneuver, then its name alone, then its number, then the same
	 * three from the after-next maneuver. "SS7" and "Via Roma" give "SS7 - Via Roma".
	 */
	public String calculateRoadName() {
		
	    String strRoadName = m_nextManeuver.getRoadName();
	    String strRoadNumber = m_nextManeuver.getRoadNumber();
	    if (strRoadName == null) {strRoadName = "";}
	    if (strRoadNumber == null) {strRoadNumber = "";}
	    
	    String strRoadNameNext = "";
	    String strRoadNumberNext = "";
	    if (m_afterNextManeuver != null)
	    {
	    	strRoadNameNext = m_afterNextManeuver.getRoadName();
	        strRoadNumberNext = m_afterNextManeuver.getRoadNumber();
		    if (strRoadNameNext == null) {strRoadNameNext = "";}
		    if (strRoadNumberNext == null) {strRoadNumberNext = "";}
	    }
	    
        if (!strRoadName.isEmpty() && !strRoadNumber.isEmpty()) {
            return strRoadNumber+" - "+strRoadName;             	
        } else if (!strRoadName.isEmpty()) {
            return strRoadName;             	
        } else if (!strRoadNumber.isEmpty()) {
            return strRoadNumber;             	
        } else if (!strRoadNameNext.isEmpty() && !strRoadNumberNext.isEmpty()) {
            return strRoadNumberNext+" - "+strRoadNameNext;             	
        } else if (!strRoadNameNext.isEmpty()) {
            return strRoadNameNext;             	
        } else if (!strRoadNumberNext.isEmpty()) {
            return strRoadNumberNext;             	
        }
        return "";
	}
	
	/**
	 * Needs m_nextManeuver to be non-null. It tries the road after the next maneuver, then the
	 * after-next maneuver's own road, then the road after it, each as "number - name", then name
	 * alone, then number alone.
	 */
	public String calculateNextAddress() {
	    String strRoadNameNext = m_nextManeuver.getNextRoadName();
	    String strRoadNumberNext = m_nextManeuver.getNextRoadNumber();
	    if (strRoadNameNext == null) {strRoadNameNext = "";}
	    if (strRoadNumberNext == null) {strRoadNumberNext = "";}

	    String strRoadNameCurr = "";
	    String strRoadNumberCurr = "";
	    if (m_afterNextManeuver != null)
	    {
	    	strRoadNameCurr = m_afterNextManeuver.getRoadName();
	    	strRoadNumberCurr = m_afterNextManeuver.getRoadNumber();
	    	if (strRoadNameCurr == null) {strRoadNameCurr = "";}
	    	if (strRoadNumberCurr == null) {strRoadNumberCurr = "";}
	    }

	    String strRoadNameNextNext = "";
	    String strRoadNumberNextNext = "";
	    if (m_afterNextManeuver != null)
	    {
	    	strRoadNameNextNext = m_afterNextManeuver.getNextRoadName();
	    	strRoadNumberNextNext = m_afterNextManeuver.getNextRoadNumber();
	    	if (strRoadNameNextNext == null) {strRoadNameNextNext = "";}
	    	if (strRoadNumberNextNext == null) {strRoadNumberNextNext = "";}
	    }
	    
	    if (!strRoadNameNext.isEmpty() && !strRoadNumberNext.isEmpty()) {
	        return strRoadNumberNext+" - "+strRoadNameNext;             	
	    } else if (!strRoadNameNext.isEmpty()) {
	        return strRoadNameNext;             	
	    } else if (!strRoadNumberNext.isEmpty()) {
	        return strRoadNumberNext;             	
	    } else if (!strRoadNameCurr.isEmpty() && !strRoadNumberCurr.isEmpty()) {
	        return strRoadNumberCurr+" - "+strRoadNameCurr;             	
	    } else if (!strRoadNameCurr.isEmpty()) {
	        return strRoadNameCurr;             	
	    } else if (!strRoadNumberCurr.isEmpty()) {
	        return strRoadNumberCurr;             	
	    } else if (!strRoadNameNextNext.isEmpty() && !strRoadNumberNextNext.isEmpty()) {
	        return strRoadNumberNextNext+" - "+strRoadNameNextNext;             	
	    } else if (!strRoadNameNextNext.isEmpty()) {
	        return strRoadNameNextNext;             	
	    } else if (!strRoadNumberNextNext.isEmpty()) {
	        return strRoadNumberNextNext;             	
	    }
	    return "";
	}
	
	/**
	 * While the next maneuver is farther than GO_STRAIGHT_DISTANCE, the label is the current road.
	 * Otherwise the label comes from the signpost: without a signpost it is the next address; with
	 * one it is an "Exit N" prefix plus the next address or a direction. With no maneuver, or at
	 * the end icon, it is the default address.
	 */
	public String GetNextRoadName()
	{
		String result = "";
		if (m_nextManeuver != null && GetNextManeuverIconId() != END_ICON_ID)
		{
			if(GetDistanceToNextManeuver() > GO_STRAIGHT_DISTANCE)
				return calculateRoadName();
			Signpost signpost = m_nextManeuver.getSignpost();
			if (signpost == null)
			{
				result = calculateNextAddress();
			}
			else
			{
				if (signpost.getExitDirections().size() == 0)
				{
					if (signpost.getExitNumber().length() > 0)
						result = "Exit " + signpost.getExitNumber();
					result += calculateNextAddress();
				}
				else
				if (signpost.getExitDirections().size() > 0)
				{
					if (signpost.getExitNumber().length() > 0)
						result = "Exit " + signpost.getExitNumber();
					String roadName = "";
					String dirName = "";
					for (int i=0;i<signpost.getExitDirections().size();++i)
					{
						Signpost.LocalizedLabel label = signpost.getExitDirections().get(i);
						
						// Across all labels, this keeps the first non-empty route name and the
						// first non-empty text. Text is preferred, and either one is used only if
						// it is longer than one character.
						if(roadName.length() == 0 && label.getRouteName().length()>0)
							roadName = label.getRouteName();
						if (dirName.length() == 0 && label.getText().length() > 0)
							dirName = label.getText();
					}
					if (dirName.length() > 1) result += dirName;
					else if (roadName.length() > 1) result += roadName;
				}
				
				
			}
		}
		else
			result = m_defaultAddress;
		return result;
	}
	
	/**
	 * Returns -1 when idle, so the dashboard cast keeps -1 as "unknown".
	 */
	public long GetDestinationDistance()
	{
		if (m_navigationManager != null && m_navigationManager.getRunningState() != NavigationManager.NavigationState.IDLE)
			return m_navigationManager.getDestinationDistance();
		else
			return -1;
	}
	
	/**
	 * Gives the ETA in epoch milliseconds, without traffic penalties. It returns -1 when idle or
	 * when the manager returns its INVALID_ETA_DATE instance, which is compared by reference.
	 */
	public long GetETA()
	{
		if (m_navigationManager != null && m_navigationManager.getRunningState() != NavigationManager.NavigationState.IDLE)
		{
			Date latestDate = m_navigationManager.getEta(false, Route.TrafficPenaltyMode.DISABLED);
		    if (latestDate == NavigationManager.INVALID_ETA_DATE) return -1;
		    return latestDate.getTime();
		}
		else
			return -1;
	}

	/**
	 * Gives minutes to arrival, rounded down: an ETA 754,000 ms ahead gives 12. Math.abs turns an
	 * ETA in the past into a positive value. It returns 0 when idle or when the ETA is invalid.
	 */
	public long GetTTA()
	{
		if (m_navigationManager != null && m_navigationManager.getRunningState() != NavigationManager.NavigationState.IDLE)
		{
			Date latestDate = m_navigationManager.getEta(false, Route.TrafficPenaltyMode.DISABLED);		    
		    if (latestDate == NavigationManager.INVALID_ETA_DATE) return 0;
		
		    Date currentTime = Calendar.getInstance().getTime();
		    return Math.abs(latestDate.getTime() - currentTime.getTime()) / (60 * 1000);
		}
		else
			return 0;
	}

	/**
	 * Setting m_waitingForVoice makes UpdateManeuvers apply the skin once VoiceManager2 reports it
	 * ready and voice is enabled.
	 */
	public void DownloadVoiceLanguage(String name)	{
		
	    m_waitingForVoice  = true;
	    m_voiceLanguage = name;
		m_voiceManager.DownloadVoiceLanguage(name);
	}
	
	/**
	 * Applies whatever skin VoiceManager2 holds once it is ready; until then it stays waiting so
	 * that UpdateManeuvers retries.
	 */
	public void SetVoiceLanguage(String name)
	{
	    if (m_voiceManager.AreVoiceSkinReady())
	    {
	    	m_waitingForVoice = false;
	    	VoiceSkin voiceSkin = m_voiceManager.GetVoiceSkin();
	    	if (voiceSkin != null)
	    	m_navigationManager.getVoiceGuidanceOptions().setVoiceSkin(voiceSkin);
	    }
	    else
	    	m_waitingForVoice = true;
	    		
	 }
	
	/**
	 * Enabling turns on five audio event types. Disabling turns them all off and marks the voice
	 * as waiting, so the next enable reapplies the skin on the following UpdateManeuvers.
	 */
	public void EnableVoice(boolean enabled)
	{
		m_useVoice = enabled;
		m_navigationManager.getEnabledAudioEvents();
		if (enabled == true)
		{
			EnumSet<NavigationManager.AudioEvent> enabledAudioEvents = EnumSet.of(
			NavigationManager.AudioEvent.GPS, 
			NavigationManager.AudioEvent.MANEUVER, 
			NavigationManager.AudioEvent.ROUTE, 
			NavigationManager.AudioEvent.SAFETY_SPOT,
	        NavigationManager.AudioEvent.SPEED_LIMIT);
		    m_navigationManager.setEnabledAudioEvents(enabledAudioEvents);
		}
		else
		{
			m_waitingForVoice = true;
			EnumSet<NavigationManager.AudioEvent> enabledAudioEvents = EnumSet.noneOf(NavigationManager.AudioEvent.class);
		    m_navigationManager.setEnabledAudioEvents(enabledAudioEvents);
		}
	}
	/*                                                                                           */
    /*===========================================================================================*/
    /*                              EXTERNAL MANEUVER ICONS FOR NAVIGATION BANNERS               */   
    /*===========================================================================================*/

	void RegisterExternalManeuverIcons()
	{
    	// Every entry starts at -1, so icons not listed below, such as ROUNDABOUT_9 to
    	// ROUNDABOUT_12 and their _LH forms, have no dashboard id.
    	m_applicationManeuverIconArray = new int[Maneuver.Icon.values().length];
	      
		for (int i=0; i < m_applicationManeuverIconArray.length; ++i)
			m_applicationManeuverIconArray[i] = -1;
				
		SetApplicationManeuverIcon(Maneuver.Icon.GO_STRAIGHT, 1);
		SetApplicationManeuverIcon(Maneuver.Icon.UTURN_RIGHT, 2);
		SetApplicationManeuverIcon(Maneuver.Icon.UTURN_LEFT, 3);
		SetApplicationManeuverIcon(Maneuver.Icon.KEEP_RIGHT, 4);
		SetApplicationManeuverIcon(Maneuver.Icon.LIGHT_RIGHT, 5);
		SetApplicationManeuverIcon(Maneuver.Icon.QUITE_RIGHT, 6);
		SetApplicationManeuverIcon(Maneuver.Icon.HEAVY_RIGHT, 7);
		SetApplicationManeuverIcon(Maneuver.Icon.KEEP_MIDDLE, 8);
		SetApplicationManeuverIcon(Maneuver.Icon.KEEP_LEFT, 9);
		SetApplicationManeuverIcon(Maneuver.Icon.LIGHT_LEFT, 10);
		SetApplicationManeuverIcon(Maneuver.Icon.QUITE_LEFT, 11);
		SetApplicationManeuverIcon(Maneuver.Icon.HEAVY_LEFT, 12);
		SetApplicationManeuverIcon(Maneuver.Icon.ENTER_HIGHWAY_RIGHT_LANE, 13);
		SetApplicationManeuverIcon(Maneuver.Icon.ENTER_HIGHWAY_LEFT_LANE, 14);
		SetApplicationManeuverIcon(Maneuver.Icon.LEAVE_HIGHWAY_RIGHT_LANE, 15);
		SetApplicationManeuverIcon(Maneuver.Icon.LEAVE_HIGHWAY_LEFT_LANE, 16);
		SetApplicationManeuverIcon(Maneuver.Icon.HIGHWAY_KEEP_RIGHT, 17);
		SetApplicationManeuverIcon(Maneuver.Icon.HIGHWAY_KEEP_LEFT, 18);
		// Right-hand exits 1–7 map to 101–107 and exit 8 to 100. Left-hand exits run in reverse:
		// 1_LH→157 down to 7_LH→151, and 8_LH→150.
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_8, 100);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_1, 101);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_2, 102);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_3, 103);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_4, 104);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_5, 105);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_6, 106);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_7, 107);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_1_LH, 151 + 6);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_2_LH, 151 + 5);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_3_LH, 151 + 4);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_4_LH, 151 + 3);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_5_LH, 151 + 2);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_6_LH, 151 + 1);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_7_LH, 151 + 0);
		SetApplicationManeuverIcon(Maneuver.Icon.ROUNDABOUT_8_LH, 150);
		SetApplicationManeuverIcon(Maneuver.Icon.START, START_ICON_ID);
		SetApplicationManeuverIcon(Maneuver.Icon.END, END_ICON_ID);
	}
  
	void SetApplicationManeuverIcon(Maneuver.Icon maneurverIcon, int customIconId)
	{
		m_applicationManeuverIconArray[maneurverIcon.value()] = customIconId;
	}
	
	/**
	 * Assumes the value() numbers of ROUNDABOUT_1..12, and of the _LH ones, are consecutive:
	 * ROUNDABOUT_3 gives 3 and ROUNDABOUT_2_LH gives 2.
	 */
	int GetRoundaboutExitNumber(Maneuver.Icon maneurverIcon)
	{
		int iconId = maneurverIcon.value();
		if (iconId >= Maneuver.Icon.ROUNDABOUT_1.value() && iconId <= Maneuver.Icon.ROUNDABOUT_12.value())
			return iconId - Maneuver.Icon.ROUNDABOUT_1.value() + 1;	
		else if(iconId >= Maneuver.Icon.ROUNDABOUT_1_LH.value() && iconId <= Maneuver.Icon.ROUNDABOUT_12_LH.value()) 
			return iconId - Maneuver.Icon.ROUNDABOUT_1_LH.value() + 1;	
		else
			return 0;	
	}
	
	/**
	 * For roundabouts the SDK icon is replaced by one chosen from 360 minus the maneuver angle. An
	 * angle of 270 becomes 90, which gives ROUNDABOUT_2, id 102, when driving on the right.
	 */
	int GetApplicationManeuverIcon(Maneuver.Icon maneurverIcon, float angle)
	{
		int iconId = maneurverIcon.value();
		if (iconId >= Maneuver.Icon.ROUNDABOUT_1.value() && iconId <= Maneuver.Icon.ROUNDABOUT_12_LH.value())
			return GetRoundaboutAppManeuverIcon(iconId, 360.0F - angle);
		else 
			return GetApplicationManeuverIcon(maneurverIcon);
		}
	
	/**
	 * The driving side comes from whether the id lies below ROUNDABOUT_1_LH. The angle falls into
	 * 45° sectors centred on multiples of 45, with left-hand icons mirrored: 180 gives
	 * ROUNDABOUT_4 or ROUNDABOUT_4_LH, and ≤22.5 or >337.5 gives exit 8.
	 */
	int GetRoundaboutAppManeuverIcon(int regularIconId, float angle)
	{
		MetaData.SideOfDriving side = regularIconId < Maneuver.Icon.ROUNDABOUT_1_LH.value() ?  MetaData.SideOfDriving.RIGHT : MetaData.SideOfDriving.LEFT;

	  if (!(angle <= 22.5D) && !(angle > 337.5D)) {
		  if ((angle > 22.5D) && (angle <= 67.5D))
		    return GetApplicationManeuverIcon(side == MetaData.SideOfDriving.RIGHT ? Maneuver.Icon.ROUNDABOUT_1 : Maneuver.Icon.ROUNDABOUT_7_LH);
		  if ((angle > 67.5D) && (angle <= 112.5D))
		    return GetApplicationManeuverIcon(side == MetaData.SideOfDriving.RIGHT ? Maneuver.Icon.ROUNDABOUT_2 : Maneuver.Icon.ROUNDABOUT_6_LH);
		  if ((angle > 112.5D) && (angle <= 157.5D))
		    return GetApplicationManeuverIcon(side == MetaData.SideOfDriving.RIGHT ? Maneuver.Icon.ROUNDABOUT_3 : Maneuver.Icon.ROUNDABOUT_5_LH);
		  if ((angle > 157.5D) && (angle <= 202.5D))
		    return GetApplicationManeuverIcon(side == MetaData.SideOfDriving.RIGHT ? Maneuver.Icon.ROUNDABOUT_4 : Maneuver.Icon.ROUNDABOUT_4_LH);
		  if ((angle > 202.5D) && (angle <= 247.5D))
		    return GetApplicationManeuverIcon(side == MetaData.SideOfDriving.RIGHT ? Maneuver.Icon.ROUNDABOUT_5 : Maneuver.Icon.ROUNDABOUT_3_LH);
		  if ((angle > 247.5D) && (angle <= 292.5D)) {
		    return GetApplicationManeuverIcon(side == MetaData.SideOfDriving.RIGHT ? Maneuver.Icon.ROUNDABOUT_6 : Maneuver.Icon.ROUNDABOUT_2_LH);
		  	}
		  if ((angle > 292.5D) && (angle <= 337.5D)) {
		    return GetApplicationManeuverIcon(side == MetaData.SideOfDriving.RIGHT ? Maneuver.Icon.ROUNDABOUT_7 : Maneuver.Icon.ROUNDABOUT_1_LH);
		  	}
	  	} else {
		    return GetApplicationManeuverIcon(side == MetaData.SideOfDriving.RIGHT ? Maneuver.Icon.ROUNDABOUT_8 : Maneuver.Icon.ROUNDABOUT_8_LH);
	  	}
		  
		  // Reached only for NaN, which fails every comparison above; negative angles fall into
		  // the exit-8 branch.
		  return -1;	
		}
	
	/**
	 * Plain table lookup; unmapped icons return -1.
	 */
	int GetApplicationManeuverIcon(Maneuver.Icon maneurverIcon)
	{
		return m_applicationManeuverIconArray[maneurverIcon.value()];
	}
}
