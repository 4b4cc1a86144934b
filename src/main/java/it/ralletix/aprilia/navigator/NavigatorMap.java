/*
 * Builds a HERE map view under the Unity UI view and hands map, search, routing and turn-by-turn
 * calls to helper objects. The constructor puts a map frame beside the first leaf view, adds the
 * MapFragment to it, and starts the map engine. The engine callback creates the positioning,
 * place, route, route selector and turn-by-turn helpers in dependency order and creates the
 * motorbike marker. Only after that does it set m_mapReady and notify Unity, so callers must wait
 * for that notice before using methods that reach the helpers. Starting turn-by-turn also starts a
 * foreground service, whose local broadcasts are relayed to the turn-by-turn manager.
 */
package it.ralletix.aprilia.navigator;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.CopyrightLogoPosition;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.MapSettings;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.routing.Route;

import it.ralletix.aprilia.navigator.logger.NavigatorLogger;
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager;
import it.ralletix.aprilia.navigator.places.PlaceManager;
import it.ralletix.aprilia.navigator.positioning.NavigatorPositioning;
import it.ralletix.aprilia.navigator.routing.RouteManager;
import it.ralletix.aprilia.navigator.routing.RouteSelector;
import it.ralletix.aprilia.navigator.unity.UnityMessage;
import it.ralletix.apriliaBlueDash.UnityBlueDash;

import java.io.File;

/**
 * Owns one map fragment and its helpers for the lifetime of the given activity; the public methods
 * are thin entry points that mostly forward to a helper.
 */
public class NavigatorMap
{
    /* Search Results count */
    private static final int MAX_SEARCH_RESULT_COUNT = 15;
    /**
     * Result cap for category searches, passed to PlaceManager.SearchByType; free-text searches
     * use MAX_SEARCH_RESULT_COUNT.
     */
    private static final int MAX_SEARCH_BY_TYPE_RESULT_COUNT = 15;
    /**
     * Radius handed unchanged to both kinds of place search, around the current position when one
     * exists.
     */
    private static final int SEARCH_AREA_RADIUS = 5000;

    /* Navigator Routes */
    private static final int MAX_ROUTE_COUNT = 5;

    /* Navigator Maneuver */
    private static final float TURN_BY_TURN_TILT = 45;
    /**
     * Passed to TurnByTurnManager when it is constructed in the engine callback.
     */
    private static final String[] VOICE_LANGUAGES_ARRAY = { "eng", "ita" };

    private Activity m_rootActivity = null;
    private MapFragment m_mapFragment = null;
    private Map m_map = null;

    /**
     * All five helpers below stay null until the engine callback succeeds, and stay null for good
     * if engine or cache setup fails.
     */
    private NavigatorPositioning m_navigatorPositioning = null;
    private PlaceManager m_placeManager = null;
    private RouteManager m_routeManager = null;
    private RouteSelector m_routeSelector = null;
    private TurnByTurnManager m_turnByTurnManager = null;

    /**
     * Created in createMotorbikeMarker during the engine callback; it is not placed on the map
     * until ShowMotorbikeMarker adds it.
     */
    private MapMarker m_motorbikeMarker = null;
    private View m_mapFrameView;
    private View m_mapView;
    private View m_uiView;
    /**
     * Set true only as the last step of a successful engine callback; HideMap, ShowMap and the
     * SendUnityTo methods do nothing while it is false.
     */
    private boolean m_mapReady = false;

    private UnityBlueDash m_bluedash = null;
    /**
     * Keeps startForegroundService and stopForegroundService from registering the receiver or
     * sending the same action twice in a row.
     */
    private boolean m_foregroundServiceStarted = false;


    /**
     * Touches the view hierarchy, so it must run on the activity's UI thread, after the activity's
     * content view is set.
     */
    public NavigatorMap(Activity rootActivity)
    {
        m_rootActivity = rootActivity;

        // Initialize MapFragment (View under unity view)
        m_mapFragment = new MapFragment();

        // create map view & place over ui view, but under unity view
        m_uiView = getLeafView((ViewGroup)m_rootActivity.findViewById(android.R.id.content) );
        // The map frame is added as a sibling of the leaf view, so both share one parent and are
        // stacked within it.
        ViewGroup parent = (ViewGroup)m_uiView.getParent();
        LayoutInflater inflater = (LayoutInflater)m_rootActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false still uses the parent to build layout params, which
        // SetMapSize later reads and edits.
        m_mapFrameView = inflater.inflate(R.layout.activity_navigator_frame, parent, false );
        parent.addView(m_mapFrameView);
        m_mapView = inflater.inflate(R.layout.activity_navigator, (ViewGroup) m_mapFrameView, false );
        ((ViewGroup) m_mapFrameView).addView(m_mapView);
        // bringToFront moves the UI view to the end of the child list so it is drawn after the
        // map; the Z values of 10 and 11 keep that order where elevation decides stacking.
        m_uiView.bringToFront();
        m_mapFrameView.setZ(10);
        m_uiView.setZ(11);

        m_uiView.invalidate();
        m_mapFrameView.invalidate();

        // Runs after addView, so the frame already has layout params to resize.
        SetMapSize(NativeToolkit.m_width,NativeToolkit.m_height);

        FragmentManager fragmentManager = m_rootActivity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment goes into the inflated map view, found by its id, so that layout must give
        // the view an id.
        fragmentTransaction.add(m_mapView.getId(), m_mapFragment);
        fragmentTransaction.commit();


        // Engine setup runs asynchronously; this returns before the map or any helper exists.
        initialize();
    }

    // Allow to set pointer to Unity Bluedash
    public void setBluedash(UnityBlueDash bluedash)
    {
        m_bluedash = bluedash;
        // Needs m_turnByTurnManager, so call this only after the map-ready notice.
        m_turnByTurnManager.setBluedash(m_bluedash);
    }

    public void SetMapSize(int screenWidth, int screenHeight)
    {
        //Change padding to free space for odometer background
        float referenceHeight = 1440.0f;
        // Since freeSpace times width equals 350 times height over 1440, the width cut depends
        // only on height. For 2560x1440, aspect is 1.778 and freeSpace is 0.1367, so width becomes
        // 2560 - 700 = 1860 and height 1440 - 360 = 1080.
        float aspectRatio = (float)screenWidth/screenHeight;
        float freeSpace = (350/(aspectRatio*referenceHeight));

        ViewGroup.LayoutParams layoutParams = m_mapFrameView.getLayoutParams();
        layoutParams.width = screenWidth - (int)(screenWidth*2*freeSpace) ;  //keep stable width
        layoutParams.height = screenHeight - (int)(screenHeight*2*0.125f); //keep stable height
        m_mapFrameView.setLayoutParams(layoutParams);

    }
    
    public void HideMap()
    {
        if (!m_mapReady) return;

        // GONE also removes the frame from layout, not just from drawing.
        m_mapFrameView.setVisibility(View.GONE);
    }

    public void ShowMap()
    {
        if (!m_mapReady) return;
        m_mapFrameView.setVisibility(View.VISIBLE);
    }

    public void SendUnityToFront()
    {
        if (!m_mapReady) return;
        // Gestures are turned off along with hiding the map, and back on in SendUnityToBack, so
        // the map only takes touches while it is shown.
        m_mapFragment.getMapGesture().setAllGesturesEnabled(false);
        HideMap();
    }

    public void SendUnityToBack()
    {
        if (!m_mapReady) return;
        m_mapFragment.getMapGesture().setAllGesturesEnabled(true);
        ShowMap();
    }

    public void setVolume(float volume)
    {
      // Uses the NavigationManager singleton directly rather than the turn-by-turn helper.
      NavigationManager.getInstance().getAudioPlayer().setVolume(volume);
    }


    public void SetCenterToUserPosition(boolean enabled)
    {
        // Silently ignored before the map is ready.
        if (m_navigatorPositioning != null) m_navigatorPositioning.SetCenterToUserPosition(enabled);
    }

	public void startDestinationSearch(String query)
	{
        // Needs the map ready. GetPosition returns null before the first fix, as the init code
        // checks; the search then reports an empty list.
        GeoPosition position = m_navigatorPositioning.GetPosition();
        m_placeManager.SearchDestination(query, position != null ? position.getCoordinate() : null, SEARCH_AREA_RADIUS, MAX_SEARCH_RESULT_COUNT);
	}


	public String[] getAddressFoundArray()
	{
        return m_placeManager.getAddressFoundArray();
	}

    public float[] getElevationArray()
    {
        return m_routeManager.getElevationArray();
    }

    public double[] getCurrentRoute()
    {
        return m_turnByTurnManager.getCurrentRoute();
    }

    public void AddDestinationRoute(int searchIndex)
    {
        // The index refers to an earlier search result; RouteManager resolves it, having been
        // given the PlaceManager at construction.
        m_routeManager.AddWaypoint(searchIndex);
    }

    public void AddWaypoint(float latitude, float longitude)
    {
        // Coordinates arrive as float; near latitude 43 a float step is about 4e-6 degrees, a few
        // tenths of a metre.
        m_routeManager.AddWaypoint(latitude, longitude);
    }


    public void InsertWaypoint(int searchIndex)
    {
        m_routeManager.InsertWaypoint(searchIndex);
    }

    public void InsertWaypoint(float latitude, float longitude)
    {
        m_routeManager.InsertWaypoint(latitude, longitude);
    }


    public void ClearRoute()
    {
        m_routeManager.ClearRoute();
    }

    public void CalculateRoute()
    {
        m_routeManager.CalculateRoute();
    }

    public int GetRouteCount()
    {
        return m_routeManager.GetRouteCount();
    }

    public int GetSelectedRouteTTA()
    {
        return m_routeManager.GetSelectedRouteTTA();
    }

    public int GetSelectedRouteLength()
    {
        return m_routeManager.GetSelectedRouteLength();
    }

    public boolean IsSelectedTollRoute()
    {
        return m_routeManager.IsSelectedTollRoute();
    }

    public void HideAlternativesMapRoute()
    {
        m_routeManager.HideAlternativesMapRoute();
    }

    public void StartTurnByTurnNavigation()
    {
        // Does nothing when RouteManager has no selected route, for example before CalculateRoute
        // has produced one.
        Route selectedRoute = m_routeManager.GetSelectedRoute();
        if (selectedRoute != null)
        {
            // Navigation uses a 45 degree tilt and the map's maximum zoom level; the service is
            // started only when navigation really starts.
            m_turnByTurnManager.StartTurnByTurn(selectedRoute, TURN_BY_TURN_TILT, m_map.getMaxZoomLevel());
            startForegroundService();
        }
    }

    public void SetVoiceLanguage(String locale)
    {
        m_turnByTurnManager.DownloadVoiceLanguage(locale);
    }

    public void StopTurnByTurnNavigation()
    {
        m_turnByTurnManager.StopTurnByTurn();
        // Safe to call when navigation never started: the flag makes stopForegroundService do
        // nothing then.
        stopForegroundService();
    }

    public int GetRoundaboutExitNumber()
    {
        return m_turnByTurnManager.GetRoundaboutExitNumber();
    }

    public int GetNextManeuverIconId()
    {
        return m_turnByTurnManager.GetNextManeuverIconId();
    }

    public int GetAfterNextManeuverIconId()
    {
        return m_turnByTurnManager.GetAfterNextManeuverIconId();
    }

    public long GetDistanceToNextManeuver()
    {
        return m_turnByTurnManager.GetDistanceToNextManeuver();
    }

    public long GetDistanceToAfterNextManeuver()
    {
        return m_turnByTurnManager.GetDistanceToAfterNextManeuver();
    }


    public float GetCurrentSpeedLimit()
    {
        if (m_navigatorPositioning != null) return m_navigatorPositioning.GetCurrentSpeedLimit();

        // -1 marks that positioning does not exist yet, i.e. the map is not ready.
        return -1;
    }

    public String GetNextRoadName()
    {
        return m_turnByTurnManager.GetNextRoadName();
    }

    public long GetDestinationDistance()
    {
        return m_turnByTurnManager.GetDestinationDistance();
    }

    public long GetETA()
    {
        return m_turnByTurnManager.GetETA();
    }

    public void SetMetricUnitSystem()
    {
        m_turnByTurnManager.SetUnitSystem(NavigationManager.UnitSystem.METRIC);
    }

    public void SetImperialUnitSystem()
    {
        m_turnByTurnManager.SetUnitSystem(NavigationManager.UnitSystem.IMPERIAL);
    }

    public void EnableRouteSelector()
    {
        m_routeSelector.Enable();
    }

    public void DisableRouteSelector()
    {
        m_routeSelector.Disable();
    }

    /** Map Marker custom ICON **/
    public void ShowMotorbikeMarker(float latitude, float longitude)
    {
        GeoCoordinate motorbikeCoordinate = new GeoCoordinate(latitude, longitude);
        // The coordinate is updated before adding, so a repeat call moves an already placed marker
        // even though addMapObject returns false.
        m_motorbikeMarker.setCoordinate(motorbikeCoordinate);
        if (m_map.addMapObject(m_motorbikeMarker) == false)
        {
            Log.i("NAVDEV","m_motorbikeMarker allready there");
        }
        if (m_navigatorPositioning!=null) CenterMotorbikeMarker(motorbikeCoordinate);
    }

    public void HideMotorbikeMarker()
    {
            // Keeps the marker object and its last coordinate, so CenterMotorbikeMarker() and a
            // later ShowMotorbikeMarker can still use it.
            m_map.removeMapObject(m_motorbikeMarker);
    }

    public void CenterMotorbikeMarker(GeoCoordinate coordinate)
    {
        // Centering itself is left to NavigatorPositioning.
        if (m_navigatorPositioning !=null) m_navigatorPositioning.SetCenterToBikePosition(coordinate);
    }

    public void CenterMotorbikeMarker()
    {
        CenterMotorbikeMarker(m_motorbikeMarker.getCoordinate());
    }

    public boolean IsMotorbikeMarkerInView()
    {
        // False while the marker is not visible or its coordinate is not valid, before any
        // distance work.
        if (!m_motorbikeMarker.isVisible()) return false;

        GeoCoordinate motorbikeCoordinate = m_motorbikeMarker.getCoordinate();
        if (!motorbikeCoordinate.isValid()) return false;


        GeoBoundingBox boundingBox = m_map.getBoundingBox();
        GeoCoordinate geoCoordinate = m_map.getCenter();
        // The test area is a circle around the map center with half the center-to-corner distance
        // as radius. If the corner is 2000 m away the radius is 1000, so a marker 999 m away
        // counts as in view and one 1000 m away does not.
        double mapRadius = geoCoordinate.distanceTo(boundingBox.getTopLeft()) / 2;
        double markerDist = geoCoordinate.distanceTo(motorbikeCoordinate);
        if (markerDist >= mapRadius) return false;

        return true;
    }

    /** Search functions **/
    public float GetDestinationLatitude(int destinationIndex) {
        // Index into the route's waypoints held by RouteManager, not into search results.
        return m_routeManager.GetWaypointLatitude(destinationIndex);
    }

    public float GetDestinationLongitude(int destinationIndex) {
        return m_routeManager.GetWaypointLongitude(destinationIndex);
    }

    public void SearchByType(String category)
    {
        // Before the first fix there is no position, and the search completes with no places.
        GeoPosition position = m_navigatorPositioning.GetPosition();
        m_placeManager.SearchByType(category, position != null ? position.getCoordinate() : null, SEARCH_AREA_RADIUS, MAX_SEARCH_BY_TYPE_RESULT_COUNT);
    }

    public int GetSearchTypeResultCount()
    {
        return m_placeManager.GetSearchTypeResultCount();
    }

    public float GetSearchTypeLatitude(int searchIndex)
    {
        return m_placeManager.GetSearchTypeLatitude(searchIndex) ;
    }

    public float GetSearchTypeLongitude(int searchIndex)
    {
        return m_placeManager.GetSearchTypeLongitude(searchIndex);
    }

    public String GetSearchTypeName(int searchIndex)
    {
        return m_placeManager.GetSearchTypeName(searchIndex);
    }

    public String GetSearchTypeAddress(int searchIndex)
    {
        return m_placeManager.GetSearchTypeAddress(searchIndex);
    }

    public float GetSearchTypeDistance(int searchIndex)
    {
        return m_placeManager.GetSearchTypeDistance(searchIndex);
    }

    public void ShowPlaceTypeOnMap()
    {
        m_placeManager.ShowPlaceTypeOnMap();
    }

    public void HidePlaceTypeOnMap()
    {
        m_placeManager.HidePlaceTypeOnMap();
    }

    public void GoToPlaceTypeFound(int searchIndex) {
        // Replaces any current route with one to the chosen category result: clear, add the single
        // waypoint, then calculate. The double coordinates are narrowed to float on the way.
        GeoCoordinate placeTypeGeoCoordinate = m_placeManager.GetPlaceTypeGeoCoordinate(searchIndex);
        ClearRoute();
        AddWaypoint((float) placeTypeGeoCoordinate.getLatitude(), (float) placeTypeGeoCoordinate.getLongitude());
        CalculateRoute();
    }

    public void SetOptions(int routeType, boolean avoidTolls, boolean avoidHighways, boolean avoidTunnels, boolean avoidFerries)
    {
        // RouteManager decides how routeType is read; the four flags are passed as given.
        m_routeManager.SetOptions(routeType, avoidTolls, avoidHighways, avoidTunnels, avoidFerries);
    }

    public void EnableVoice(boolean enabled)
    {
        m_turnByTurnManager.EnableVoice(enabled);
    }



    /**
     * Depth-first search in child order for the first view that is not a ViewGroup. An empty
     * ViewGroup yields null and the search moves on to its next sibling. For content, FrameLayout,
     * [empty LinearLayout, SurfaceView] it returns the SurfaceView. The constructor needs at least
     * one such leaf to exist.
     */
    private View getLeafView(View parent)
    {
        if (parent instanceof ViewGroup)
        {
            ViewGroup parentGroup = (ViewGroup) parent;
            for (int i = 0; i < parentGroup.getChildCount(); i++)
            {
                View childView = parentGroup.getChildAt(i);
                View leaf = getLeafView(childView);
                if (leaf != null) {
                    return leaf;
                }
            }
            return null;
        }
        else
        {
            // no more leaves
            return parent;
        }
    }

    public void expandTouchArea(final View bigView, final View smallView, final int extraPadding) {
        // Posted so it runs after layout, when getHitRect gives real bounds in the small view's
        // parent coordinates. bigView should therefore be that parent.
        bigView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                smallView.getHitRect(rect);

                // Grows the rectangle on each side. With padding 20, a hit rect of
                // (100,100,150,150) becomes (80,80,170,170).
                rect.top += (-extraPadding);
                rect.left += (-extraPadding);
                rect.right += (extraPadding);
                rect.bottom += (extraPadding);

                // A view holds only one TouchDelegate, so each call on the same bigView replaces
                // the previous one.
                bigView.setTouchDelegate(new TouchDelegate(rect, smallView));
            }
        });
    }

    // Set up the map cache and initialize the map engine and navigator components
    private void initialize()
    {
        NavigatorLogger.logger.LogInfo("Initialize Navigator Map");

        Context context = m_rootActivity.getApplicationContext();

        // Both the disk cache size and the isolated cache path are set here before
        // m_mapFragment.init.
        ApplicationContext appContext = new ApplicationContext(m_rootActivity);

        // Init storage
        // Set the disk cache size
        appContext.setDiskCacheSize(2048);

        // On failure it returns before init, so no helper is created, m_mapReady stays false and
        // Unity is never told the map is ready.
        if (!MapSettings.setIsolatedDiskCacheRootPath(
                context.getExternalFilesDir(null) + File.separator + ".here-maps", "it.ralletix.aprilia.Navigator.MapService"))
        {
            NavigatorLogger.logger.LogError("Unable to set isolated disk cache path");
            return;
        }


        // Using a listener to indicate the completion of the Fragment
        // initialization
        m_mapFragment.init(appContext, new OnEngineInitListener()
        {

            @Override
            public void onEngineInitializationCompleted(Error error)
            {
                // Any other result leaves every helper null and only logs.
                if (error == OnEngineInitListener.Error.NONE)
                {
                    // retrieve a reference of the map from the map fragment
                    m_map = m_mapFragment.getMap();
                    // Starts halfway through the zoom range; for levels 0 to 20 that is 10.
                    m_map.setZoomLevel((m_map.getMaxZoomLevel() + m_map.getMinZoomLevel()) / 2);

                    m_map.setSafetySpotsVisible(true);

                    // Initialize positioning
                    m_navigatorPositioning = new NavigatorPositioning(m_map);

                    // Initialize Place Manager
                    m_placeManager = new PlaceManager(m_map, MAX_SEARCH_RESULT_COUNT, m_rootActivity.getApplicationContext());

                    // Initialize Route Manager
                    m_routeManager = new RouteManager(m_rootActivity.getApplicationContext(), m_map, m_placeManager, m_navigatorPositioning, MAX_ROUTE_COUNT);

                    // Initialize Route Selector
                    m_routeSelector = new RouteSelector(m_routeManager, m_mapFragment.getMapGesture());

                    // Initialize Maneuver manager
                    m_turnByTurnManager = new TurnByTurnManager(m_map, m_navigatorPositioning, VOICE_LANGUAGES_ARRAY);

                    // Start positioning
                    m_mapFragment.getPositionIndicator().setVisible(true);
                    m_navigatorPositioning.Start();

                    m_mapFragment.setCopyrightLogoPosition(CopyrightLogoPosition.BOTTOM_LEFT);

                    // Initialize Motorbike marker icon
                    createMotorbikeMarker();

                    // Center the map to user position
                    GeoPosition userPosition = m_navigatorPositioning.GetPosition();
                    // Uses the current fix only when the position and its coordinate are both
                    // valid; otherwise it centers on a fixed coordinate.
                    if (userPosition != null && userPosition.isValid() && userPosition.getCoordinate().isValid())
                    {
                        m_map.setCenter(userPosition.getCoordinate(), Map.Animation.NONE);
                    }
                    else
                    {
                        m_map.setCenter(new GeoCoordinate(43.661414,10.626065), Map.Animation.NONE); //fall back to a default position
                    }

                    // Set after every helper and the marker exist, and before notifying Unity, so
                    // the first call from Unity finds complete state.
                    m_mapReady=true;
                    UnityMessage.OnNavigatorMapReady();


                }
                else
                {
                    NavigatorLogger.logger.LogError("Cannot initialize Map Fragment: " + error.getStackTrace());
                    NavigatorLogger.logger.LogError("Details: " + error.getDetails());
                }
            }
        });
    }



    private void createMotorbikeMarker()
    {
        float heightScale,widthScale,scaledHeight,scaledWidth;
        // Loads the marker drawable and scales both sides by 0.25, truncating; a 200x160 bitmap
        // becomes 50x40.
        Bitmap bitmap = BitmapFactory.decodeResource(m_rootActivity.getResources(), R.drawable.motorbikemarker);

        heightScale = 0.25f;
        widthScale = 0.25f;
        scaledHeight = (int) (bitmap.getHeight()*heightScale);
        scaledWidth = (int) (bitmap.getWidth()*widthScale);
        Bitmap scaledBmp = Bitmap.createScaledBitmap(bitmap,(int)scaledWidth,(int)scaledHeight,true);

        Image motorbikeImage = new Image();
        motorbikeImage.setBitmap(scaledBmp);
        // The marker is created here but only added to the map by ShowMotorbikeMarker.
        m_motorbikeMarker = new MapMarker(m_map.getCenter(), motorbikeImage);
    }

    /**
     * Forwards the "message" extra to the turn-by-turn manager. It stays registered until the
     * service's final "stop" has been forwarded.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");

            // Every message is forwarded, including "stop" and a null message when the extra is
            // missing. The literal-first equals means null does not throw.
            m_turnByTurnManager.UpdateDashboardNavigatorInfo(message);
            if ("stop".equals(message))
                LocalBroadcastManager.getInstance(m_rootActivity).unregisterReceiver(this);
        }
    };


    public void startForegroundService()
    {
        if (!m_foregroundServiceStarted) {
            // The receiver is registered before the service is started, so the service's first
            // broadcasts are not missed.
            LocalBroadcastManager.getInstance(m_rootActivity).registerReceiver(mMessageReceiver,
                    new IntentFilter("UpdateDashboardNavigatorInfo_Event"));
            m_foregroundServiceStarted = true;

            Intent serviceIntent = new Intent(m_rootActivity, ForegroundService.class);
            serviceIntent.setAction(ForegroundService.START_ACTION);
            // Starting and stopping both go through startService, with the action telling the
            // service what to do.
            m_rootActivity.getApplicationContext().startService(serviceIntent);
        }
    }

    public void stopForegroundService()
    {
        if (m_foregroundServiceStarted) {

            // The receiver is not unregistered here; that waits for the service's "stop" message,
            // which the receiver still forwards.
            m_foregroundServiceStarted = false;

            Intent serviceIntent = new Intent(m_rootActivity, ForegroundService.class);
            serviceIntent.setAction(ForegroundService.STOP_ACTION);
            m_rootActivity.getApplicationContext().startService(serviceIntent);
        }
    }

}
