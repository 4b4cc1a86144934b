/*
 * Builds car routes with the HERE CoreRouter, draws them on a map and reports progress to Unity
 * through UnityMessage calls. Waypoints build up in one RoutePlan, with the device position placed
 * first. CalculateRoute starts an asynchronous calculation, and onCalculateRouteFinished replaces
 * every drawn MapRoute with the returned alternatives and picks one. Selecting a route zooms the
 * map to it and starts two background threads: one checks for toll roads and sends
 * SelectedRouteReady, the other builds a 100-sample elevation profile and sends
 * OnElevationArrayReady. onRerouteEnd swaps the drawn routes for the single rerouted one.
 */
package it.ralletix.aprilia.navigator.routing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteElement;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.RouteWaypoint;
import com.here.android.mpa.routing.RoutingError;
import com.here.android.mpa.tce.TollCostError;
import com.here.android.mpa.tce.TollCostOptions;
import com.here.android.mpa.tce.TollCostRequest;
import com.here.android.mpa.tce.TollCostResult;
import com.here.android.mpa.tce.TollCostVehicleProfile;

import it.ralletix.aprilia.navigator.R;
import it.ralletix.aprilia.navigator.logger.NavigatorLogger;
import it.ralletix.aprilia.navigator.places.PlaceManager;
import it.ralletix.aprilia.navigator.positioning.NavigatorPositioning;
import it.ralletix.aprilia.navigator.unity.UnityMessage;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Acts as its own CoreRouter listener, so route results come back to onCalculateRouteFinished on
 * this instance.
 */
public class RouteManager implements CoreRouter.Listener, TollCostRequest.Listener<TollCostResult>
{
    // Map markers
    private MapMarker m_startMarker = null;
    private MapMarker m_endMarker = null;
    private Image m_waypointMarkerImage = null;
    /**
     * Markers for intermediate waypoints only. AddWaypointMarkers creates them and
     * RemoveAllStopovers takes them off the map.
     */
    private List<MapMarker> m_waypointMarkerList = new ArrayList<>();

    // List of MapRoute (one for each route)
    List<MapObject> m_mapRouteList = new ArrayList<>();
    /**
     * Index into m_mapRouteList of the route drawn as PRIMARY. It is reset to 0 whenever the list
     * is cleared.
     */
    int m_selectedRouteIndex = 0;
    Route m_selectedRoute = null;
    /**
     * Written by the toll-check thread and by onComplete. Read through IsSelectedTollRoute after
     * SelectedRouteReady.
     */
    boolean m_isSelectedTollRoute = false;

    // elevation array of 100 elements
    float[] m_elevationArray = null;

    // other objects
    Context m_ctx;
    Map m_targetMap;
    PlaceManager m_placeManager;
    NavigatorPositioning m_navigatorPositioning;
    CoreRouter m_coreRouter;
    RoutePlan m_routePlan;
    RouteOptions m_routeOptions;
    TollCostOptions m_tollCostOptions;
    TollCostVehicleProfile m_vehicleProfile;
    /**
     * The field keeps the listener strongly reachable for as long as this manager lives, because
     * NavigationManager only receives a WeakReference to it.
     */
    RerouteListener m_rerouteListener;

    public RouteManager(Context ctx, Map map, PlaceManager placeManager, NavigatorPositioning navigatorPositioning, int routeCount)
    {
        m_ctx = ctx;
        m_targetMap = map;
        m_placeManager = placeManager;
        m_navigatorPositioning = navigatorPositioning;

        m_coreRouter = new CoreRouter();
        m_coreRouter.setConnectivity(CoreRouter.Connectivity.ONLINE);
        m_routePlan = new RoutePlan();
        m_routeOptions = new RouteOptions();

        m_routeOptions.setTransportMode(RouteOptions.TransportMode.CAR);
        m_routeOptions.setRouteCount(routeCount);
        m_routeOptions.setRouteType(RouteOptions.Type.FASTEST);
        m_routeOptions.setDirtRoadsAllowed(false);
        m_routePlan.setRouteOptions(m_routeOptions);

        m_tollCostOptions = new TollCostOptions();
        m_vehicleProfile = new TollCostVehicleProfile();
        m_vehicleProfile.setVehicleType(TollCostVehicleProfile.VehicleType.MOTORCYCLE);
        m_tollCostOptions.setVehicleProfile(m_vehicleProfile);

        m_rerouteListener = new RerouteListener(this);
        // A weak reference alone would let the listener be collected. The strong reference in
        // m_rerouteListener prevents that.
        NavigationManager.getInstance().addRerouteListener(new WeakReference<>(m_rerouteListener));

        createMarkers();
    }

    public void SetOptions(int routeType, boolean avoidTolls, boolean avoidHighways, boolean avoidTunnels, boolean avoidFerries)
    {
        // 0 selects FASTEST and 1 selects BALANCED. Any other value, for example 2 or -1, selects
        // SHORTEST.
        if(routeType == 0)
            m_routeOptions.setRouteType(RouteOptions.Type.FASTEST);
        else if(routeType == 1)
            m_routeOptions.setRouteType(RouteOptions.Type.BALANCED);
        else
            m_routeOptions.setRouteType(RouteOptions.Type.SHORTEST);

        // Each avoid flag is inverted into the matching "allowed" flag, so avoidTolls=true turns
        // toll roads off.
        m_routeOptions.setTollRoadsAllowed(!avoidTolls);
        m_routeOptions.setHighwaysAllowed(!avoidHighways);
        m_routeOptions.setTunnelsAllowed(!avoidTunnels);
        m_routeOptions.setFerriesAllowed(!avoidFerries);
        m_routePlan.setRouteOptions(m_routeOptions);
    }

    private Image createImage(int resId, float anchorX, float anchorY)
    {
        Image retImage;

        // Decodes the drawable and halves both sides, so a 96x128 bitmap becomes 48x64.
        Bitmap bitmap = BitmapFactory.decodeResource(m_ctx.getResources(), resId);

        float scaleFactor = 0.5f;
        int newHeight = (int)(bitmap.getHeight() * scaleFactor);
        int newWidth = (int)(bitmap.getWidth() * scaleFactor);
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

        retImage = new Image();
        retImage.setBitmap(newBitmap);

        return retImage;
    }

    private void createMarkers()
    {
        Image iconStart = createImage(R.drawable.start, 0.5f, 0.5f);
        m_startMarker = new MapMarker(m_targetMap.getCenter(), iconStart);
        // The anchor is the horizontal centre and 91.5% of the height, so that point of the icon
        // sits on the marker's coordinate rather than the image centre.
        m_startMarker.setAnchorPoint(new PointF(iconStart.getWidth() / 2, iconStart.getHeight() * 0.915f));

        Image iconEnd = createImage(R.drawable.end, 0.5f, 0.5f);
        m_endMarker = new MapMarker(m_targetMap.getCenter(), iconEnd);
        m_endMarker.setAnchorPoint(new PointF(iconEnd.getWidth() / 2, iconEnd.getHeight() * 0.915f));

        // One shared image serves every intermediate waypoint marker created later in
        // AddWaypointMarkers.
        m_waypointMarkerImage = createImage(R.drawable.waypoint, 0.5f, 0.5f);
    }

    public float GetWaypointLatitude(int index)
    {
        // An unknown index is logged and gives 0.0, which callers cannot tell apart from a real
        // zero coordinate.
        GeoCoordinate c = m_placeManager.GetGeoCoordinate(index);
        if(c != null) return (float)c.getLatitude();
        NavigatorLogger.logger.LogError("Invalid Waypoint index");
        return 0.0f;
    }

    public float GetWaypointLongitude(int index)
    {
        GeoCoordinate c = m_placeManager.GetGeoCoordinate(index);
        if(c != null) return (float)c.getLongitude();
        NavigatorLogger.logger.LogError("Invalid Waypoint index");
        return 0.0f;
    }

    /**
     * The first AddWaypoint after a reset puts the current device position in front as waypoint 0.
     * Only RemoveAllWaypoint clears this flag. Before the first position fix nothing is added, so
     * the next CalculateRoute fails.
     */
    boolean startPositionAdded = false;
    /**
     * Appends a point at the end of the plan. With a plan of [position, A], adding B gives
     * [position, A, B].
     */
    public void AddWaypoint(float lat, float lon)
    {
        if(startPositionAdded == false)
        {
            GeoPosition position = m_navigatorPositioning.GetPosition();
            // On this return the requested point is dropped as well, not only the start.
            if(position == null)
            {
                NavigatorLogger.logger.LogError("No position for the start waypoint");
                return;
            }
            GeoCoordinate c = position.getCoordinate();
            m_routePlan.addWaypoint(new RouteWaypoint(c));
            startPositionAdded = true;
        }
        GeoCoordinate c = new GeoCoordinate(lat, lon);
        m_routePlan.addWaypoint(new RouteWaypoint(c));
    }

    public void AddWaypoint(int index)
    {
        GeoCoordinate c = m_placeManager.GetGeoCoordinate(index);
        if(c != null)
        {
            float lat = (float)c.getLatitude();
            float lon = (float)c.getLongitude();
            AddWaypoint(lat, lon);
        }
        else
        {
            NavigatorLogger.logger.LogError("Invalid Waypoint index");
        }
    }

    public void InsertWaypoint(float lat, float lon)
    {
        GeoCoordinate c = new GeoCoordinate(lat, lon);
        // count - 1 is the destination's slot, so the new point goes just before it and the
        // destination stays last. For example, [start, A, dest] becomes [start, A, new, dest].
        // With an empty plan the index is -1.
        int waypointIndex = m_routePlan.getWaypointCount() - 1;
        m_routePlan.insertWaypoint(new RouteWaypoint(c), waypointIndex);
    }

    public void InsertWaypoint(int index)
    {
        GeoCoordinate c = m_placeManager.GetGeoCoordinate(index);
        if(c != null)
        {
            int waypointIndex = m_routePlan.getWaypointCount() - 1;
            m_routePlan.insertWaypoint(new RouteWaypoint(c), waypointIndex);
        }
        else
        {
            NavigatorLogger.logger.LogError("Invalid Waypoint index");
        }
    }

    /**
     * Removes only the intermediate markers. The start and end markers are removed in
     * RemoveAllMapRoute.
     */
    public void RemoveAllStopovers()
    {
        for (int i = 0; i < m_waypointMarkerList.size(); i++)
            m_targetMap.removeMapObject(m_waypointMarkerList.get(i));
        m_waypointMarkerList.clear();
    }

    public void RemoveAllWaypoint()
    {
        m_routePlan.removeAllWaypoints();
        startPositionAdded = false;
    }

    /**
     * Clears every route-related object from the map and resets the selection. It does not touch
     * the RoutePlan waypoints.
     */
    void RemoveAllMapRoute()
    {
        m_targetMap.removeMapObject(m_endMarker);
        m_targetMap.removeMapObject(m_startMarker);

        RemoveAllStopovers();
        m_selectedRouteIndex = 0;
        m_selectedRoute = null;
        m_targetMap.removeMapObjects(m_mapRouteList);
        m_mapRouteList.clear();
    }

    public void CalculateRoute()
    {
        // Unity is told the selection is changing before the asynchronous request. The result
        // arrives later in onCalculateRouteFinished.
        UnityMessage.SelectedRouteChanged();
        m_coreRouter.calculateRoute(m_routePlan, this);
    }

    public void ClearRoute()
    {
        // Clears the waypoints and resets the start flag, so the next AddWaypoint prepends the
        // device position again.
        RemoveAllWaypoint();
        RemoveAllMapRoute();
    }

    public MapObject GetSelectedRouteMapObject()
    {
        // Returns null when no routes are drawn, because the index is then 0 and the size is 0.
        if(m_selectedRouteIndex < m_mapRouteList.size())
            return m_mapRouteList.get(m_selectedRouteIndex);
        return null;
    }

    public void SetSelectedRoute(MapObject mapObject)
    {
        int selectedRouteIndex = -1;
        // Matching is by object identity, and the last match wins. If nothing matches, or the
        // match is already selected, nothing happens.
        for(int i = 0; i < m_mapRouteList.size(); i++)
        {
            if (mapObject == m_mapRouteList.get(i))
                selectedRouteIndex = i;
        }

        if(selectedRouteIndex >= 0 && selectedRouteIndex != m_selectedRouteIndex)
        {
            SetSelectedRoute(selectedRouteIndex);
        }
    }

    public void SetSelectedRoute(int index)
    {
        // index must be below the list size, since the list is read at that index without a check.
        if(m_mapRouteList.size() > 0)
        {
            ((MapRoute) m_mapRouteList.get(m_selectedRouteIndex)).setRenderType(MapRoute.RenderType.SECONDARY);

            // The old selection was demoted to SECONDARY first, so only the new route is left
            // PRIMARY.
            m_selectedRouteIndex = index;
            MapRoute mapRoute =  (MapRoute) m_mapRouteList.get(m_selectedRouteIndex);
            m_selectedRoute = mapRoute.getRoute();
            // Removing and re-adding the route makes it the most recently added route object on
            // the map before it turns PRIMARY.
            m_targetMap.removeMapObject(mapRoute);
            m_targetMap.addMapObject(mapRoute);
            mapRoute.setRenderType(MapRoute.RenderType.PRIMARY);

            GeoBoundingBox boundingBox = m_selectedRoute.getBoundingBox();
            // The margin is a quarter of the box diagonal, applied to both dimensions. For
            // example, a 40 km diagonal gives a 10 km margin.
            float boundingMargin = (float)boundingBox.getTopLeft().distanceTo(boundingBox.getBottomRight()) * 0.25f;// (25 percent)
            boundingBox.expand(boundingMargin, boundingMargin);
            m_targetMap.zoomTo(boundingBox, Map.Animation.NONE, -1.0f);

            // toll and elevation data are computed on background threads
            checkTollRouteThread();
            calcElevationArrayThread();
        }
        else
        {
            // With no routes, no toll thread runs to send SelectedRouteReady, so it is sent here
            // directly.
            UnityMessage.SelectedRouteReady();
        }
    }

    public int GetRouteCount()
    {
        return m_mapRouteList.size();
    }

    public int GetSelectedRouteTTA()
    {
        int retValue = -1;
        if(m_selectedRoute != null)
        {
            // Time without traffic for the whole route, or -1 when no route is selected.
            retValue = m_selectedRoute.getTtaExcludingTraffic(Route.WHOLE_ROUTE).getDuration();
        }
        return retValue;
    }

    public int GetSelectedRouteLength()
    {
        int retValue = -1;
        if(m_selectedRoute != null)
        {
            retValue = m_selectedRoute.getLength();
        }
        return retValue;
    }

    public float[] getElevationArray()
    {
        // Gives null before the first computation, or after a route whose geometry has no points.
        return m_elevationArray;
    }

    private void checkTollRouteThread()
    {
        Thread checkTollRouteThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                checkTollRoute();
            }
        });
        checkTollRouteThread.start();
    }

    private void calcElevationArrayThread()
    {
        Thread calcElevationArrayThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                calcElevationArray();
            }
        });
        calcElevationArrayThread.start();
    }

    /**
     * synchronized makes overlapping calls from repeated selections run one after another on this
     * instance. The route is split into 100 equal distance buckets, and each bucket averages the
     * altitudes of the geometry points that fall in it.
     */
    private synchronized void calcElevationArray()
    {
        m_elevationArray = null;
        m_elevationArray = new float[100];

        float[] sampleCount = new float[100];

        // Read once: the main thread may clear m_selectedRoute while this runs.
        Route selectedRoute = m_selectedRoute;
        if(selectedRoute != null)
        {
            List<GeoCoordinate> geoCoordinateList = selectedRoute.getRouteGeometryWithElevationData();
            int circuitTotalPoints = geoCoordinateList.size();
            // With empty geometry the array stays null and the method returns without sending
            // OnElevationArrayReady.
            if(circuitTotalPoints == 0)
            {
                m_elevationArray = null;
                return;
            }

            // Entry i holds the distance from point i-1 to point i. Entry 0 is 0, so the running
            // sum starts at the first point.
            double[] pointDistanceFromLast = new double[circuitTotalPoints];
            pointDistanceFromLast[0] = 0;
            double totalDistance = 0;
            for(int i = 1; i < circuitTotalPoints; i++)
            {
                pointDistanceFromLast[i] = geoCoordinateList.get(i).distanceTo(geoCoordinateList.get(i - 1));
                totalDistance += pointDistanceFromLast[i];
            }

            // The bucket width is slightly over a hundredth of the route. For 990 m it is 10 m, so
            // the last point at 990 m lands in bucket 99 and not 100.
            float distanceSamples = (float)(totalDistance + 10)/ 100;

            int k = 0;
            int i = 0;
            double last_altitude = 0;
            double distanceFromLast = 0;

            while (i < circuitTotalPoints)
            {
                // Despite its name, this variable is the running distance from the start of the
                // route to point i.
                distanceFromLast += pointDistanceFromLast[i]; //how far are we from the last point
                double sampleDistance = k * distanceSamples;
                // Points without altitude reuse the last known altitude. That value is 0 until the
                // first known one is seen.
                double altitude = geoCoordinateList.get(i).getAltitude();

                // 1073741824 means the point has no altitude; it then repeats the previous altitude
                if(altitude != GeoCoordinate.UNKNOWN_ALTITUDE)
                    last_altitude = altitude;

                // Advances to the first bucket whose boundary k*width is at least the point's
                // distance. At a 10 m width, a point at 25 m goes to bucket 3 and a point at 0 m
                // stays in bucket 0.
                while(distanceFromLast > sampleDistance)
                {
                    k ++;
                    sampleDistance = k * distanceSamples;
                }

                // Rounding can push k to 100 or more. Those points are folded into the last
                // bucket.
                if(k < 100)
                {
                    m_elevationArray[k] += (float)last_altitude;
                    sampleCount[k]++;
                }
                else
                {
                    m_elevationArray[99] += (float)last_altitude;
                    sampleCount[99]++;
                }

                i++;
            }

            // Sums become averages. An empty bucket copies its left neighbour, so gaps show as
            // flat steps. Bucket 0 always holds the first point.
            for(i = 0; i < 100; i++)
            {
                if(sampleCount[i] > 0.0f)
                    m_elevationArray[i] /= sampleCount[i];
                else
                {
                    if(i > 0)
                        m_elevationArray[i] = m_elevationArray[i-1];
                    else
                        m_elevationArray[i] = 0;
                }
            }
        }
        UnityMessage.OnElevationArrayReady();
    }

    void checkTollRoute()
    {
        // Cleared first, so the flag is false if no route is selected or no toll element is found.
        m_isSelectedTollRoute = false;
        // Read once: the main thread may clear m_selectedRoute while this runs.
        Route selectedRoute = m_selectedRoute;
        if(selectedRoute != null)
        {
            List<RouteElement> routeElements = selectedRoute.getRouteElements().getElements();
            int size = routeElements.size();
            for(int i = 0; i < size; i++)
            {
                RoadElement rElement = routeElements.get(i).getRoadElement();
                EnumSet<RoadElement.Attribute> attributes = rElement.getAttributes();
                // Stops at the first road element marked TOLLROAD. One such element is enough to
                // mark the whole route as a toll route.
                if(attributes.contains(RoadElement.Attribute.TOLLROAD))
                {
                    m_isSelectedTollRoute = true;
                    break;
                }
            }
        }
        // Sent from the background thread, including when no route was selected.
        UnityMessage.SelectedRouteReady();
    }

    public boolean IsSelectedTollRoute()
    {
        return m_isSelectedTollRoute;
    }

    public Route GetSelectedRoute()
    {
        return m_selectedRoute;
    }

    public void HideAlternativesMapRoute()
    {
        // Hides every route except the selected one. Nothing here makes them visible again;
        // RemoveAllMapRoute drops them entirely.
        for (int i = 0; i < m_mapRouteList.size(); i++)
            if(m_selectedRouteIndex != i)
                m_mapRouteList.get(i).setVisible(false);
    }

    @Override
    public void onComplete(TollCostResult tollCostResult, TollCostError error)
    {
        // The flag is cleared first, so a failed request reports no toll.
        m_isSelectedTollRoute = false;

        if(error.getErrorCode() != TollCostError.ErrorCode.SUCCESS)
        {
            NavigatorLogger.logger.LogError("TollCostRequest error: " + error.getErrorMessage());
        }
        else
        {
            BigDecimal val = tollCostResult.getTotalTollCost();
            // Only a total strictly above zero counts, so a zero cost leaves the flag false.
            if(val.compareTo(BigDecimal.ZERO) > 0)
            {
                m_isSelectedTollRoute = true;
            }
        }
        // Unity is notified on error and on success alike.
        UnityMessage.SelectedRouteReady();
    }

    @Override
    public void onProgress(int percentage)
    {
    }

    @Override
    public void onCalculateRouteFinished(List<RouteResult> results, RoutingError error)
    {
        // Old routes and markers are cleared before the error check, so a failed calculation
        // leaves the map without routes.
        RemoveAllMapRoute();
        if (error == RoutingError.NONE && results.size() > 0)
        {
            // Render the route on the map
            Route firstRoute = results.get(0).getRoute();
            // The first result is the starting point for both minimum searches. Strict < keeps the
            // earlier index on ties.
            int distance = firstRoute.getLength();
            int time = firstRoute.getTtaExcludingTraffic(Route.WHOLE_ROUTE).getDuration();
            int distanceIndex = 0;
            int timeindex = 0;

            for (int i = 0; i < results.size(); i++)
            {
                MapRoute mapRoute = new MapRoute(results.get(i).getRoute());
                m_mapRouteList.add(mapRoute);
                m_targetMap.addMapObject(mapRoute);
                mapRoute.setRenderType(MapRoute.RenderType.SECONDARY);

                int d = results.get(i).getRoute().getLength();
                int t = results.get(i).getRoute().getTtaExcludingTraffic(Route.WHOLE_ROUTE).getDuration();

                // For example, lengths [12000, 9000, 10000] with times [600, 700, 550] give
                // distanceIndex 1 and timeindex 2.
                if(d < distance)
                {
                    distance = d;
                    distanceIndex = i;
                }
                if(t < time)
                {
                    time = t;
                    timeindex = i;
                }
            }

            // SHORTEST picks the shortest route. FASTEST and BALANCED both pick the quickest one
            // without traffic.
            if(m_routeOptions.getRouteType() == RouteOptions.Type.SHORTEST)
                SetSelectedRoute(distanceIndex);
            else
                SetSelectedRoute(timeindex);

            AddWaypointMarkers();
        }
        else
        {
            // If error is NONE but the list is empty, this logs "NONE".
            NavigatorLogger.logger.LogError("Calculate route error: " + error.name());
            UnityMessage.OnCalculateRouteFailed();
        }
    }

    public void onRerouteBegin()
    {
        UnityMessage.SelectedRouteChanged();
    }

    public void onRerouteEnd(RouteResult routeResult)
    {
        // A null result leaves the routes already drawn in place.
        if(routeResult == null)
            return;

        // The reroute replaces every alternative with one route, which is then selected at index
        // 0.
        RemoveAllMapRoute();

        Route route = routeResult.getRoute();
        MapRoute mapRoute = new MapRoute(route);
        m_mapRouteList.add(mapRoute);
        m_targetMap.addMapObject(mapRoute);
        mapRoute.setRenderType(MapRoute.RenderType.SECONDARY);

        SetSelectedRoute(0);

        AddWaypointMarkers();
    }

    public void onRerouteFailed()
    {
        UnityMessage.OnCalculateRouteFailed();
    }

    private void AddWaypointMarkers()
    {
        int waypointCount = m_routePlan.getWaypointCount();
        // Start and end markers need at least two waypoints. With fewer, no markers are placed.
        if(waypointCount < 2)
            return;
        GeoCoordinate startPosition = m_routePlan.getWaypoint(0).getNavigablePosition();
        GeoCoordinate endPosition = m_routePlan.getWaypoint(waypointCount - 1).getNavigablePosition();

        // The navigable positions are copied into new coordinates with latitude and longitude
        // only, so any altitude is left out.
        m_endMarker.setCoordinate(new GeoCoordinate(endPosition.getLatitude(), endPosition.getLongitude()));
        m_targetMap.addMapObject(m_endMarker);

        m_startMarker.setCoordinate(new GeoCoordinate(startPosition.getLatitude(), startPosition.getLongitude()));
        m_targetMap.addMapObject(m_startMarker);

        // Indices 1 to count-2 are the stopovers. Each gets a new marker, tracked so
        // RemoveAllStopovers can take it off the map.
        for (int i = 1; i < waypointCount - 1; i++)
        {
            GeoCoordinate waypointPosition = m_routePlan.getWaypoint(i).getNavigablePosition();
            MapMarker mapMarker = new MapMarker(m_targetMap.getCenter(), m_waypointMarkerImage);
            // The anchor is 18.8% across and 89% down the waypoint image, so that point of the
            // icon marks the location.
            mapMarker.setAnchorPoint(new PointF(m_waypointMarkerImage.getWidth() * 0.188f, m_waypointMarkerImage.getHeight() * 0.890f));
            mapMarker.setCoordinate(new GeoCoordinate(waypointPosition.getLatitude(), waypointPosition.getLongitude()));
            m_targetMap.addMapObject(mapMarker);
            m_waypointMarkerList.add(mapMarker);
        }
    }
}
