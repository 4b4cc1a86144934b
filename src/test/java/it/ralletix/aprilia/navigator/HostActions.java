/*
 * Drives the navigator under Robolectric the way a touch or Android itself would. tapAlternative
 * finds the map fragment in the Unity activity, picks a visible on-screen point of a non-primary
 * route that lies more than 40 px from the primary route, and sends a down/up pair there.
 * runServices drains the start requests recorded by the shadow application and delivers each one
 * through a ServiceController. The controllers are cached per service class in a static map, so
 * later starts reach the same instance until reset clears the map.
 */
package it.ralletix.aprilia.navigator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * What the user's finger and Android do around the navigator, for UnityHost scripts and tests:
 * a tap on an alternative route, and running the services the app started.
 */
public class HostActions {
    /**
     * Static, so it outlives a single test; without reset, a later test would get the previous
     * test's service instances.
     */
    private static final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * Scans the current Unity activity's fragments and returns the first MapFragment, or null when
     * none is attached; tapAlternative needs one to be present.
     */
    public static MapFragment mapFragment() {
        Activity activity = UnityPlayer.currentActivity;
        for (Fragment f : activity.getFragmentManager().getFragments())
            if (f instanceof MapFragment) return (MapFragment) f;
        return null;
    }

    /** Taps the map view where only the first alternative (a secondary route) runs; true if one was found. */
    public static boolean tapAlternative() {
        MapFragment fragment = mapFragment();
        Map map = fragment.getMap();
        // If several routes render as PRIMARY, the last one in the map's object list is used as
        // the reference route.
        MapRoute primary = null;
        for (MapObject o : map.getMapObjects())
            if (o instanceof MapRoute && ((MapRoute) o).getRenderType() == MapRoute.RenderType.PRIMARY) primary = (MapRoute) o;
        for (MapObject o : map.getMapObjects()) {
            // Every other visible MapRoute counts as an alternative; hidden ones cannot be tapped,
            // so they are skipped.
            if (!(o instanceof MapRoute) || o == primary || !o.isVisible()) continue;
            // Walks the geometry in route order and taps the first qualifying point, so the result
            // depends on the order of the vertices.
            for (GeoCoordinate c : ((MapRoute) o).getRoute().getRouteGeometry()) {
                PointF p = map.projectToPixel(c);
                // Projected points outside the view, including negative coordinates, cannot
                // receive a touch.
                if (p.x < 0 || p.y < 0 || p.x >= map.getWidth() || p.y >= map.getHeight()) continue;
                // A point within 40 px of the primary route could hit both lines; for example, a
                // vertex 30 px away is skipped and one 41 px away is tapped.
                if (distanceToRoute(map, primary, p) > 40) {
                    tap(fragment.getView(), p);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Smallest straight-line pixel distance from p to any vertex of the route; segments between
     * vertices are not measured, so sparse geometry can overstate the gap.
     */
    private static double distanceToRoute(Map map, MapRoute route, PointF p) {
        // With no vertices the result stays Double.MAX_VALUE, which passes the 40 px test.
        double best = Double.MAX_VALUE;
        for (GeoCoordinate c : route.getRoute().getRouteGeometry()) {
            PointF q = map.projectToPixel(c);
            best = Math.min(best, Math.hypot(q.x - p.x, q.y - p.y));
        }
        return best;
    }

    private static void tap(View view, PointF p) {
        // Both events share one downTime and the up comes 50 ms later, so the map sees a short tap
        // at a fixed point rather than a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // Runs work posted to the main looper by the tap, so the selection is done before
        // tapAlternative returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delivers the start requests the app sent to its services, as Android would; returns how many. */
    @SuppressWarnings("unchecked")
    public static int runServices() throws Exception {
        int count = 0;
        Intent intent;
        // Each call removes one recorded start request; the loop ends once the queue is empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The service class comes from the intent's explicit component, so an intent without a
            // component cannot be delivered here.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> controller = services.get(type);
            // The service is created only on its first start request, as on a device, and later
            // requests reuse the running instance.
            if (controller == null) {
                controller = Robolectric.buildService(type, intent).create();
                services.put(type, controller);
            }
            // The startId counts up from 1 within each runServices call, and the same counter is
            // the returned total.
            controller.withIntent(intent).startCommand(0, ++count);
        }
        // Lets work posted by onStartCommand run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
        return count;
    }

    /** The service instance Android runs for the class, or null. */
    public static Service runningService(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = services.get(type);
        // Null for a class that has not been started since the last reset.
        return controller != null ? controller.get() : null;
    }

    public static void reset() {
        // Only forgets the controllers; the service instances are not destroyed here.
        services.clear();
    }
}
