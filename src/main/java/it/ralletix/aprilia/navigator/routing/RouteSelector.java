/*
 * Lets the user pick among the drawn alternative routes by tapping on the map. While enabled, a
 * gesture listener looks at the tapped view objects and hands the first route that is not already
 * selected to RouteManager.SetSelectedRoute.
 */
package it.ralletix.aprilia.navigator.routing;

import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapObject;

import java.util.List;

public class RouteSelector
{
    RouteManager m_routeManager;
    MapGesture m_mapGesture;
    MapGesture.OnGestureListener m_routeSelectedListener;

    public RouteSelector(RouteManager routeManager, MapGesture mapGesture)
    {
        m_routeManager = routeManager;
        m_mapGesture = mapGesture;

        m_routeSelectedListener = new MapGesture.OnGestureListener.OnGestureListenerAdapter()
        {
            @Override
            public boolean onMapObjectsSelected(List<ViewObject> objects)
            {
                // The current selection is read once per tap so the already-selected route can be
                // skipped.
                MapObject selectedMapObject = m_routeManager.GetSelectedRouteMapObject();
                for (ViewObject viewObj : objects)
                {
                    if (viewObj.getBaseType() == ViewObject.Type.USER_OBJECT)
                    {
                        if (((MapObject)viewObj).getType() == MapObject.Type.ROUTE)
                        {
                            // Only the first unselected route is used. A tap covering several
                            // routes selects at most one of them.
                            if(selectedMapObject != viewObj)
                            {
                                m_routeManager.SetSelectedRoute((MapObject) viewObj);
                                break;
                            }
                        }
                    }
                }
                // Returning false leaves the tap unconsumed for other gesture handling.
                return false;
            }
        };
    }

    public void Enable()
    {
        // Enable and Disable register and remove the same listener instance.
        m_mapGesture.addOnGestureListener(m_routeSelectedListener, 0, true);
    }

    public void Disable()
    {
        m_mapGesture.removeOnGestureListener(m_routeSelectedListener);
    }


}
