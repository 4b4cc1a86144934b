/*
 * Forwards the navigation manager's reroute begin, end and failure callbacks to the RouteManager
 * supplied at construction, passing the new route result on completion.
 */
package it.ralletix.aprilia.navigator.routing;

import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.RouteResult;

public class RerouteListener extends NavigationManager.RerouteListener
{
    /**
     * Every callback dereferences this reference, so it must be non-null.
     */
    RouteManager m_routeManager;

    public RerouteListener( RouteManager routeManager )
    {
        m_routeManager = routeManager;
    }

    @Override
    public void onRerouteBegin()
    {
        m_routeManager.onRerouteBegin();
    }


    @Override
    public void onRerouteEnd(RouteResult newRoute)
    {
        m_routeManager.onRerouteEnd(newRoute);
    }

    @Override
    public void onRerouteFailed()
    {
        m_routeManager.onRerouteFailed();
    }
}
