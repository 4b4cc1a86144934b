/*
 * Keeps a map view tied to device positioning: the constructor registers this object as a position
 * listener and as a map transform listener, and Start and Stop switch positioning on and off. Each
 * of those three resets a first-fix flag, so the next valid position update centres the map once,
 * without animation. Every code-driven map change sets m_programmaticTransformMap first, so
 * onMapTransformStart reports only user-driven moves to Unity, and onMapTransformEnd clears the
 * flag. Position updates also refresh a cached last valid position and the speed limit read from
 * map-matched road elements.
 */
package it.ralletix.aprilia.navigator.positioning;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.MatchedGeoPosition;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapState;

import it.ralletix.aprilia.navigator.logger.NavigatorLogger;
import it.ralletix.aprilia.navigator.unity.UnityMessage;

import java.lang.ref.WeakReference;

public class NavigatorPositioning  implements Map.OnTransformListener, PositioningManager.OnPositionChangedListener
{
    /**
     * Every view operation in this class acts on this map, and the constructor registers this
     * object for its transform events.
     */
    Map m_targetMap ;

    private PositioningManager m_positioningManager;
    // true while the map is moved by code rather than by the user
    private boolean m_programmaticTransformMap = false;

    /**
     * Stays true from construction, Start or Stop until onPositionUpdated receives the first valid
     * position, which then recentres the map once.
     */
    private boolean m_firstValidPositionUpdate = true;
    /**
     * Fallback for GetPosition, updated by both GetPosition and onPositionUpdated; it is null
     * until a valid position has been seen.
     */
    private GeoPosition m_lastValidPosition;
    /**
     * Speed limit of the road element under the latest map-matched position, reset to 0 on each
     * valid update that has no matched road element.
     */
    private float m_currentSpeedLimit = 0;

    public NavigatorPositioning( Map map )
    {
        m_targetMap = map;

        m_positioningManager = PositioningManager.getInstance();
        m_positioningManager.setDataSource(null);

        // Because the manager gets only a WeakReference, position callbacks can stop once nothing
        // else holds a strong reference to this object.
        m_positioningManager.addListener( new WeakReference<>( (PositioningManager.OnPositionChangedListener) this ) );

        m_targetMap.addTransformListener(this);
        m_firstValidPositionUpdate = true;
    }

    public void Stop()
    {
        m_positioningManager.stop();
        m_firstValidPositionUpdate = true;
        NavigatorLogger.logger.LogInfo("Positioning stopped");
    }

    public void Start()
    {
        // A failed start is only logged; the first-fix flag is still reset below.
        if (! m_positioningManager.start( PositioningManager.LocationMethod.GPS_NETWORK ) )
        {
            NavigatorLogger.logger.LogError("Positioning start error");
        }

        m_firstValidPositionUpdate = true;

    }

    /**
     * Tries the manager's current position first, then its last known position, and falls back to
     * the cached m_lastValidPosition, which may be null.
     */
    public GeoPosition GetPosition()
    {
        if ( m_positioningManager.hasValidPosition() )
        {
            GeoPosition geoPosition = m_positioningManager.getPosition();
            if (geoPosition.isValid()) {
                m_lastValidPosition = geoPosition;
                return geoPosition;
            }
            // When the manager reports a valid position that is itself invalid, the cached value
            // is returned and the last known position is not tried.
            return m_lastValidPosition;
        }

        GeoPosition lastKnownPos = m_positioningManager.getLastKnownPosition();
        if (lastKnownPos.isValid())
        {
            m_lastValidPosition = lastKnownPos;
            return lastKnownPos;
        }

        return m_lastValidPosition;
    }


    public void SetCenterToUserPosition( boolean bUseAnimation)
    {
        GeoPosition geoPosition =GetPosition();
        // GetPosition can return null before any valid position has been seen.
        if ( geoPosition != null) {
            if (geoPosition.isValid()) {
                SetCenterToPosition(GetPosition().getCoordinate(), bUseAnimation);
            }
        }
    }

    // animate only when the new position lies within the currently visible map radius
    private boolean UseAnimation(GeoCoordinate newPos)
    {
        GeoCoordinate current = m_targetMap.getCenter();
        GeoCoordinate mapTopLeft = m_targetMap.getBoundingBox().getTopLeft();
        // The distance from the centre to the top-left corner is the radius of the visible area.
        // For example, with a corner 2000 away, a target 1500 away animates and one 2500 away
        // jumps.
        double mapRadius = current.distanceTo(mapTopLeft);
        double distanceFromOld = current.distanceTo(newPos);
        return distanceFromOld <  mapRadius;
    }
    public void SetCenterToPosition(GeoCoordinate pos, boolean bUseAnimation)
    {
        if ( pos.isValid() )
        {
            // Set before moving the map, so onMapTransformStart does not report this move as user
            // interaction.
            m_programmaticTransformMap = true;
            if ( UseAnimation(pos) || bUseAnimation )
                m_targetMap.setCenter( pos, Map.Animation.BOW);
            else
                m_targetMap.setCenter( pos, Map.Animation.NONE);
        }
        else
        {
            // An invalid target is reported to Unity as a user interaction instead of moving the
            // map.
            UnityMessage.OnUserInteractionMessages();
        }
    }

    public void SetCenterToBikePosition(GeoCoordinate pos)
    {
        if ( pos.isValid() )
        {
            // The flag is left cleared, so onMapTransformStart reports the zoom below as a user
            // interaction.
            m_programmaticTransformMap = false;
            GeoPosition userPosition = GetPosition();
            if (userPosition == null || !userPosition.isValid()) return;

            //bounding box centered on userPosition, sized from the user-bike distance

            GeoCoordinate fromUser = userPosition.getCoordinate();
            float radius = (float) fromUser.distanceTo(pos);
            // The factor 2.1 keeps the bike inside the box: a bike 100 away gives a 210 by 210 box
            // whose half-width of 105 exceeds the distance.
            radius *= 2.1F;

            GeoBoundingBox bikeBox = new GeoBoundingBox( fromUser, radius,radius);

             // Fits the box into the map's pixel size with a bow animation and sets orientation to
             // 0.
             m_targetMap.zoomTo( bikeBox, m_targetMap.getWidth(), m_targetMap.getHeight(), Map.Animation.BOW, 0 );
        }
    }


    public float GetTilt()
    {
        return m_targetMap.getTilt();
    }

    public void SetTilt( float tilt )
    {
        m_programmaticTransformMap = true;
        m_targetMap.setTilt(tilt);
    }

    public float GetOrientation()
    {
        return m_targetMap.getOrientation();
    }

    public void SetOrientation( float orientation )
    {
        m_programmaticTransformMap = true;
        m_targetMap.setOrientation(orientation, Map.Animation.NONE);
    }

    public GeoCoordinate GetCenter(){ return m_targetMap.getCenter(); }

    public void SetCenter( GeoCoordinate center, Map.Animation animation, double zoomLevel, float orientation,  float tilt )
    {
        m_programmaticTransformMap = true;
        m_targetMap.setCenter(center, animation, zoomLevel, orientation, tilt);
    }

    public void SetCenter( GeoCoordinate center )
    {
        m_programmaticTransformMap = true;
        m_targetMap.setCenter(center, Map.Animation.NONE);
    }

    public double GetZoom(){
        return m_targetMap.getZoomLevel();
    }

    public float GetCurrentSpeedLimit() {return m_currentSpeedLimit; }

    public void SetZoom(double zoom )
    {
        m_programmaticTransformMap = true;

        m_targetMap.setZoomLevel(zoom);
    }

    @Override
    public void onMapTransformStart()
    {
        // Only transforms not flagged as code-driven notify Unity.
        if ( ! m_programmaticTransformMap )
        {
            UnityMessage.OnUserInteractionMessages();
            m_programmaticTransformMap = false;
        }
    }

    @Override
    public void onMapTransformEnd(MapState mapState)
    {
        // Clearing the flag here means the next transform counts as a user move unless code sets
        // the flag again first.
        m_programmaticTransformMap = false;
    }

    @Override
    public void onPositionUpdated(PositioningManager.LocationMethod locationMethod, GeoPosition geoPosition, boolean isMapMatched)
    {
        // Invalid updates are ignored and leave the cached position and the speed limit unchanged.
        if ( ! geoPosition.isValid() ) {
            return;
        }

        GeoCoordinate geoCoordinate = geoPosition.getCoordinate();

        if (! geoCoordinate.isValid() ) {
            return;
        }

        m_lastValidPosition = geoPosition;

        if (m_firstValidPositionUpdate)
        {
            // The first fix centres the map without animation and is flagged so Unity is not told
            // about it.
            m_programmaticTransformMap = true;
            m_targetMap.setCenter( geoCoordinate, Map.Animation.NONE );
            m_firstValidPositionUpdate = false;
        }

        // The limit is reset first, so updates that are not map-matched, or that have no road
        // element, yield 0.
        m_currentSpeedLimit = 0;
        if (geoPosition.isValid() &&  geoPosition instanceof MatchedGeoPosition )
        {
            MatchedGeoPosition gpos = (MatchedGeoPosition) geoPosition;
            gpos.getSpeed();

            RoadElement roadElement = gpos.getRoadElement();
            if ( roadElement != null )
            {
                m_currentSpeedLimit = roadElement.getSpeedLimit();
            }

        }

    }

    @Override
    public void onPositionFixChanged(PositioningManager.LocationMethod locationMethod, PositioningManager.LocationStatus locationStatus)
    {

    }
}
