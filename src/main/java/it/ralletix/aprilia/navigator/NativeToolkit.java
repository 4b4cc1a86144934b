/*
 * Exposes a navigation map to a Unity-side caller as plain Java calls. The caller first runs
 * initialize and presentMapView (or presentMapViewWithActivity), which create one NavigatorMap
 * held in m_navigatorMap; most other methods then forward to it. Creating the map and changing its
 * view (front, back, show, hide) are posted to the activity's UI thread with runOnUiThread, while
 * route, search and guidance calls run directly on the calling thread. Until the map exists,
 * forwarding methods do nothing and getters return fixed fallbacks such as null, 0, -1, false or
 * an empty string.
 */
package it.ralletix.aprilia.navigator;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import it.ralletix.apriliaBlueDash.UnityBlueDash;

public class NativeToolkit 
{
	/**
	 * Stays null until the task posted by presentMapView runs on the UI thread, so calls made
	 * right after presentMapView can still find it null and silently do nothing.
	 */
	private NavigatorMap m_navigatorMap;
	
	
	/**
	 * Static, so every instance shares it and the last initialize call decides its value; it is
	 * not read anywhere in this class.
	 */
	public static String managerName;
	
	/**
	 * Static screen size, written only by notifyScreenSize and not read in this class.
	 */
	public static int m_width, m_height;
	
	
	
	
	/**
	 * Only stores the object name and always returns true, so the result never signals failure.
	 */
	public boolean initialize(String unityObjectName)
	{
		NativeToolkit.managerName = unityObjectName;
		
		return true;
	}
	
	
	
	
	
	/**
	 * Returns as soon as the task is queued, before the map has changed; if the map does not exist
	 * yet, the queued task finds it null and does nothing.
	 */
	public void sendUnityViewToFront()
	{
		final Activity mainActivity = UnityPlayer.currentActivity;
		if(mainActivity == null) 
			return;
		
		try
		{
			// Any exception thrown while posting is swallowed, so a failed request looks the same
			// to the caller as a successful one.
			mainActivity.runOnUiThread(new Runnable() 
			{
			    public void run() 
			    {
					if(m_navigatorMap != null)
					{
						m_navigatorMap.SendUnityToFront();
					}
				}
			});
		}
		catch(Exception e){}
	}
	
	
	public void sendUnityViewToBack()
	{
		final Activity mainActivity = UnityPlayer.currentActivity;
		
		if(mainActivity == null) 
			return;
		
		try
		{
			mainActivity.runOnUiThread(new Runnable() 
			{
			    public void run() 
			    {
					if(m_navigatorMap != null)
					{
						m_navigatorMap.SendUnityToBack();
					}
				}
			});
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Uses the supplied activity instead of UnityPlayer.currentActivity; because the null check
	 * runs inside the UI-thread task, repeated calls queued in a row still create only one map.
	 */
	public void presentMapViewWithActivity(final Activity mainActivity)
	{
		
		
		if(mainActivity == null) 
			return;
		
		try
		{
			mainActivity.runOnUiThread(new Runnable() 
			{
			    public void run() 
			    {
			    	if(m_navigatorMap == null)
					{
						m_navigatorMap = new NavigatorMap(mainActivity);
					}
				}
			});
		}
		catch(Exception e){}
	}
	
	
	public void presentMapView()
	{
		final Activity mainActivity = UnityPlayer.currentActivity;
		
		if(mainActivity == null) 
			return;
		
		try
		{
			mainActivity.runOnUiThread(new Runnable() 
			{
			    public void run() 
			    {
			    	// Shadows the outer variable and reads currentActivity again when the task
			    	// runs, so it may differ from the activity checked for null before posting.
			    	Activity mainActivity = UnityPlayer.currentActivity;
			    	if(m_navigatorMap == null)
					{
						m_navigatorMap = new NavigatorMap(mainActivity);
					}
				}
			});
		}
		catch(Exception e){}
	}
	
	
	
	/**
	 * Runs on the calling thread, not the UI thread; if the map is not created yet, the bluedash
	 * is dropped and not kept for later.
	 */
	public void setBluedash(UnityBlueDash bluedash)
	{
		if(m_navigatorMap != null)
			m_navigatorMap.setBluedash(bluedash);
	}
	
	/**
	 * Writes the static fields, so the values are visible through every instance.
	 */
	public void notifyScreenSize(int width, int height)
	{
		m_width = width;
		m_height = height;
	}
	
	public void HideMap()
	{
		final Activity mainActivity = UnityPlayer.currentActivity;
		
		if(mainActivity == null) 
			return;
		
		try
		{
			mainActivity.runOnUiThread(new Runnable() 
			{
			    public void run() 
			    {
					if(m_navigatorMap != null)
					{
						m_navigatorMap.HideMap();
					}
				}
			});
		}
		catch(Exception e){}
	}
	
	public void ShowMap()
	{
		final Activity mainActivity = UnityPlayer.currentActivity;
		
		if(mainActivity == null) 
			return;
		
		try
		{
			mainActivity.runOnUiThread(new Runnable() 
			{
			    public void run() 
			    {
					if(m_navigatorMap != null)
					{
						m_navigatorMap.ShowMap();
					}
				}
			});
		}
		catch(Exception e){}
	}
	
	/**
	 * Always passes false; other values of that flag cannot be reached through this class.
	 */
	public void setCenterToUserPosition()
	{
		if(m_navigatorMap!= null)
			m_navigatorMap.SetCenterToUserPosition(false);
	}
	
	public void startDestinationSearch(String name)
	{
		if(m_navigatorMap!= null)
			m_navigatorMap.startDestinationSearch(name);
	}
	
	/**
	 * Returns null when there is no map, so callers must check for null before reading the array;
	 * the same holds for getElevationArray and getCurrentRoute.
	 */
	public String[] getAddressFoundArray()
	{
		if(m_navigatorMap!= null)
		{
			return m_navigatorMap.getAddressFoundArray();
		}
		else  
			return null;
	}
	
	public float[] getElevationArray()
	{
		if(m_navigatorMap!= null)
		{
			return m_navigatorMap.getElevationArray();
		}
		else  
			return null;
	}
	
	public double[] getCurrentRoute()
	{
		if(m_navigatorMap != null)
		{
			return m_navigatorMap.getCurrentRoute();
		}
		else
			return null;
	}
	
	public void addDestinationRoute(int index)
	{
		if(m_navigatorMap!= null)
			m_navigatorMap.AddDestinationRoute(index);
	}
	
	public void insertWaypoint(int index)
	{
		if(m_navigatorMap != null)
			m_navigatorMap.InsertWaypoint(index);
	}
	
	public void insertWaypoint(float latitude, float longitude)
	{
		if(m_navigatorMap != null)
			m_navigatorMap.InsertWaypoint(latitude, longitude);
	}
	
	public void clearRoute()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.ClearRoute();
	}
	
	public void calculateRoute()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.CalculateRoute();
	}
	
	/**
	 * A missing map reports 0 routes, the same as a map that has no routes.
	 */
	public int getRouteCount()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetRouteCount();
		else
			return 0;
	}
	
	/**
	 * -1 stands for "no map"; the same fallback is used for route length, roundabout exit and
	 * maneuver icon ids.
	 */
	public int getSelectedRouteTTA()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetSelectedRouteTTA();
		else
			return -1;
	}
	
	public int getSelectedRouteLength()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetSelectedRouteLength();
		else
			return -1;
	}
	
	public boolean isSelectedTollRoute()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.IsSelectedTollRoute();
		else
			return false;
	}
	
	public void startTurnByTurnNavigation()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.StartTurnByTurnNavigation();
	}
	
	public void setVoiceLanguage(String lang)
	{
		if(m_navigatorMap != null)
			m_navigatorMap.SetVoiceLanguage(lang);
	}
	  
	public void stopTurnByTurnNavigation()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.StopTurnByTurnNavigation();
	}
	
	public int getRoundaboutExitNumber()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetRoundaboutExitNumber();
		else
			return -1;
	}
	
	public int getNextManeuverIconId()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetNextManeuverIconId();
		else
			return -1;
	}
	
	public int getAfterNextManeuverIconId()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetAfterNextManeuverIconId();
		else
			return -1;
	}
	
	/**
	 * Distances and the ETA fall back to -1 as a long, so a negative value means no map rather
	 * than a real measurement.
	 */
	public long getDistanceToNextManeuver()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetDistanceToNextManeuver();
		else
			return -1;
	}
	
	public long getDistanceToAfterNextManeuver()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetDistanceToAfterNextManeuver();
		else
			return -1;
	}
	
	/**
	 * The float fallback is -1.0f, so compare with a negative check rather than with 0.
	 */
	public float getCurrentSpeedLimit()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetCurrentSpeedLimit();
		else
			return -1.0f;
	}
	
	/**
	 * Falls back to an empty string, not null, unlike the array getters above.
	 */
	public String getNextRoadName()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetNextRoadName();
		else
			return "";
	}
	
	public long getDestinationDistance()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetDestinationDistance();
		else
			return -1;
	}
	
	public long getETA()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetETA();
		else
			return -1;
	}
	
	public void setMetricUnitSystem()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.SetMetricUnitSystem();
	}
	
	public void setImperialUnitSystem()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.SetImperialUnitSystem();
	}
	
	public void enableRouteSelector()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.EnableRouteSelector();
	}
	
	public void disableRouteSelector()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.DisableRouteSelector();
	}
	
	public void hideAlternativesMapRoute()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.HideAlternativesMapRoute();
	}
	
	
	public void showMotorbikeMarker(float latitude, float longitude)
	{
		if(m_navigatorMap != null)
			m_navigatorMap.ShowMotorbikeMarker(latitude, longitude);
	}
	
	public void hideMotorbikeMarker()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.HideMotorbikeMarker();
	}
	
	public void centerMotorbikeMarker()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.CenterMotorbikeMarker();
	}
	
	public boolean isMotorbikeMarkerInView()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.IsMotorbikeMarkerInView();
		else
			return false;
	}
	
	/**
	 * The fallback 0 is itself a valid coordinate, so these two getters give no sign that the map
	 * is missing.
	 */
	public float getDestinationLatitude(int index)
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetDestinationLatitude(index);
		else
			return 0;
	}
	
	public float getDestinationLongitude(int index)
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetDestinationLongitude(index);
		else
			return 0;
	}

	public void addWaypoint(float latitude, float longitude)
	{
		if(m_navigatorMap != null)
			m_navigatorMap.AddWaypoint(latitude, longitude);
	}
	
	public void searchByType(String type)
	{
		if(m_navigatorMap != null)
			m_navigatorMap.SearchByType(type);
	}
	
	/**
	 * A count of 0 without a map means a caller looping from 0 to the count never calls the
	 * index-based search getters below.
	 */
	public int getSearchTypeResultCount()
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetSearchTypeResultCount();
		else
			return 0;
	}
	
	/**
	 * Coordinates of the index-th result of searchByType; without a map this returns 0, just as
	 * the destination getters do.
	 */
	public float getSearchTypeLatitude(int index)
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetSearchTypeLatitude(index);
		else
			return 0;
	}
	
	public float getSearchTypeLongitude(int index)
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetSearchTypeLongitude(index);
		else
			return 0;
	}
	
	public String getSearchTypeName(int index)
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetSearchTypeName(index);
		else
			return "";
	}
	
	public String getSearchTypeAddress(int index)
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetSearchTypeAddress(index);
		else
			return "";
	}
	
	/**
	 * Without a map returns 0.0f, the same value a result at zero distance would give.
	 */
	public float getSearchTypeDistance(int index)
	{
		if(m_navigatorMap != null)
			return m_navigatorMap.GetSearchTypeDistance(index);
		else
			return 0.0f;
	}
	
	public void showPlaceTypeOnMap()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.ShowPlaceTypeOnMap();
	}
	
	public void hidePlaceTypeOnMap()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.HidePlaceTypeOnMap();
	}
	
	public void goToPlaceTypeFound(int index)
	{
		if(m_navigatorMap != null)
			m_navigatorMap.GoToPlaceTypeFound(index);
	}
	
	/**
	 * Runs on the calling thread; without a map nothing is stopped.
	 */
	public void stopForegroundService()
	{
		if(m_navigatorMap != null)
			m_navigatorMap.stopForegroundService();
	}
	
	public void setVolume(float volume)
	{
		if(m_navigatorMap != null)
			m_navigatorMap.setVolume(volume);
	}
	
	/**
	 * Passes the route type and the four avoid flags through unchanged; the meaning of routeType
	 * values is left to NavigatorMap.
	 */
	public void SetOptions(int routeType, boolean avoidTolls, boolean avoidHighways, boolean avoidTunnels, boolean avoidFerries)
	{
		if(m_navigatorMap != null)
			m_navigatorMap.SetOptions(routeType, avoidTolls, avoidHighways, avoidTunnels, avoidFerries);
	}
	
	/**
	 * Like the other setters, this does nothing until the map exists, and the setting is not
	 * stored for later.
	 */
	public void EnableVoice(boolean enable)
	{
		if(m_navigatorMap != null)
			m_navigatorMap.EnableVoice(enable);
	}
}
