/*
 * Forwards native navigation and download events to the Unity side through
 * UnityPlayer.UnitySendMessage, which calls a method by name on the Unity GameObject named by
 * NATIVE_MESSAGE_RECEIVER. Each public static method sends one fixed method name. All but the two
 * download methods send an empty string as the message. Those two forward their argument unchanged
 * as the payload. The class keeps no state, so the methods can be called in any order.
 */
package it.ralletix.aprilia.navigator.unity;

import com.unity3d.player.UnityPlayer;

public class UnityMessage
{
	/**
	 * Name of the Unity GameObject that receives every message sent here; it must match a
	 * GameObject name in the running Unity scene.
	 */
	private static final String NATIVE_MESSAGE_RECEIVER              =  new String("NativeMessageReceiver");
	/**
	 * Each constant below is the name of a method on that GameObject, matched by string, so
	 * renaming the constant's value or the Unity method on only one side breaks delivery of that
	 * event.
	 */
	private static final String ON_NAVIGATOR_MAP_READY               =  new String("OnNavigatorMapReady");
	private static final String ON_USER_INTERACTION                  =  new String("OnUserInteractionMessage");
	private static final String ON_DESTINATIONS_FOUND                =  new String("OnDestinationsFoundMessage");
	private static final String ON_SELECTED_ROUTE_READY              =  new String("OnSelectedRouteReady");
	private static final String ON_SELECTED_ROUTE_CHANGED            =  new String("OnSelectedRouteChanged");
	private static final String ON_NEXT_MANEUVER_READY               =  new String("OnNextManeuverReady");
	private static final String ON_AFTER_NEXT_MANEUVER_READY         =  new String("OnAfterNextManeuverReady");
	private static final String ON_AFTER_NEXT_MANEUVER_HIDE          =  new String("OnAfterNextManeuverHide");
	/**
	 * Unlike its neighbours this method name has no "On" prefix, so the receiver's method must be
	 * named exactly as written here.
	 */
	private static final String ON_SEARCH_BY_TYPE_COMPLETED          =  new String("SearchByTypeCompleted");
	private static final String ON_ROUTE_COMPLETE                    =  new String("OnRouteComplete");
	private static final String ON_CALCULATE_ROUTE_FAILED            =  new String("OnCalculateRouteFailed");
	private static final String ON_STOPOVER_REACHED                  =  new String("OnStopoverReached");
	private static final String ON_ELEVATION_ARRAY_READY             =  new String("OnElevationArrayReady");
	private static final String ON_DOWNLOAD_PROGRESS                 =  new String("OnDownloadProgress");
	private static final String ON_DOWNLOAD_STATUS                   =  new String("OnDownloadStatus");
	
	public static void OnNavigatorMapReady()
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_NAVIGATOR_MAP_READY, ""  );
	}
	
	public static void OnUserInteractionMessages()
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_USER_INTERACTION, ""  );
	}
	
	public static void OnDestinationsFound()
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_DESTINATIONS_FOUND, ""  );
	}

	public static void SelectedRouteReady()
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_SELECTED_ROUTE_READY, ""  );
	}
	
	public static void SelectedRouteChanged()
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_SELECTED_ROUTE_CHANGED, ""  );
	}
	
	public static void OnNextManeuverReady( )
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_NEXT_MANEUVER_READY, ""  );
	}
	
	public static void OnAfterNextManeuverReady( )
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_AFTER_NEXT_MANEUVER_READY, ""  );
	}
	
	public static void OnAfterNextManeuverHide( )
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_AFTER_NEXT_MANEUVER_HIDE, ""  );
	}

	public static void SearchByTypeCompleted( )
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_SEARCH_BY_TYPE_COMPLETED, ""  );
	}

	public static void OnRouteComplete( )
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_ROUTE_COMPLETE, ""  );
	}
	
	public static void OnCalculateRouteFailed( )
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_CALCULATE_ROUTE_FAILED, ""  );
	}
	
	public static void OnStopoverReached( )
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_STOPOVER_REACHED, ""  );
	}
	
	public static void OnElevationArrayReady( )
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_ELEVATION_ARRAY_READY, ""  );
	}
	
	/**
	 * inValue goes to Unity untouched as the message string, so its format is whatever the
	 * receiving Unity method expects.
	 */
	public static void OnDownloadProgress( String inValue )
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_DOWNLOAD_PROGRESS, inValue );
	}
	
	/**
	 * inStatus is passed through unchanged in the same way as the progress value.
	 */
	public static void OnDownloadStatus( String inStatus )
	{
		UnityPlayer.UnitySendMessage( NATIVE_MESSAGE_RECEIVER, ON_DOWNLOAD_STATUS, inStatus );
	}
}
