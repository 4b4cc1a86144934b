// Plain stand-in for the maps SDK's turn-by-turn guidance, driven by the reported positions: each
// fix is matched onto the started route; progress along it gives the next and after-next
// maneuvers, distances, ETA, stopovers reached, safety spots ahead and the end; a fix away from
// the route makes it reroute through the waypoints not yet reached.
package com.here.android.mpa.guidance;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.MatchedGeoPosition;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteElement;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.RouteWaypoint;
import com.here.android.mpa.routing.RoutingError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NavigationManager {
    public enum MapUpdateMode { NONE, POSITION, ROADVIEW, ROADVIEW_NOZOOM, POSITION_ANIMATION }

    public enum NavigationState { IDLE, RUNNING, PAUSED }

    public enum NavigationMode { NONE, SIMULATION, DRIVE, TRACKING }

    public enum UnitSystem { METRIC, IMPERIAL, IMPERIAL_US }

    public enum AudioEvent { MANEUVER, ROUTE, SAFETY_SPOT, SPEED_LIMIT, GPS, TRAFFIC }

    public enum Error { NONE, INVALID_PARAMETERS, INVALID_OPERATION, OPERATION_NOT_ALLOWED, UNKNOWN }

    /** Returned by getEta when no ETA is known; compare by identity. */
    public static final Date INVALID_ETA_DATE = new Date(0);

    public abstract static class NewInstructionEventListener {
        public void onNewInstructionEvent() {
        }
    }

    public abstract static class NavigationManagerEventListener {
        public void onRunningStateChanged() {
        }

        public void onEnded(NavigationMode mode) {
        }

        public void onStopoverReached(int index) {
        }
    }

    public abstract static class SafetySpotListener {
        public void onSafetySpot(SafetySpotNotification notification) {
        }
    }

    public abstract static class RerouteListener {
        public void onRerouteBegin() {
        }

        public void onRerouteEnd(RouteResult result) {
        }

        public void onRerouteFailed() {
        }
    }

    public abstract static class PositionListener {
        public void onPositionUpdated(GeoPosition position) {
        }
    }

    private static final double OFF_ROUTE = 60;
    private static final double REACHED = 30;
    private static final double SAFETY_SPOT_WARNING = 1000;

    private static NavigationManager instance;

    private final List<WeakReference<NewInstructionEventListener>> instructionListeners = new ArrayList<>();
    private final List<WeakReference<NavigationManagerEventListener>> eventListeners = new ArrayList<>();
    private final List<WeakReference<SafetySpotListener>> safetySpotListeners = new ArrayList<>();
    private final List<WeakReference<RerouteListener>> rerouteListeners = new ArrayList<>();
    private final List<WeakReference<PositionListener>> positionListeners = new ArrayList<>();
    private final VoiceGuidanceOptions voiceGuidanceOptions = new VoiceGuidanceOptions();
    private final AudioPlayer audioPlayer = new AudioPlayer();
    private EnumSet<AudioEvent> audioEvents = EnumSet.allOf(AudioEvent.class);
    private UnitSystem distanceUnit = UnitSystem.METRIC;
    private Map map;
    private MapUpdateMode mapUpdateMode = MapUpdateMode.NONE;
    private NavigationState state = NavigationState.IDLE;

    private Route route;
    private List<Maneuver> maneuvers = Collections.emptyList();
    private double progress;
    private double elapsedBefore;
    private int nextIndex = -1;
    private int stopoversReached;
    private int stopoverBase;
    private final Set<GeoCoordinate> warnedSpots = new HashSet<>();

    public static synchronized NavigationManager getInstance() {
        if (instance == null) instance = new NavigationManager();
        return instance;
    }

    public void addNewInstructionEventListener(WeakReference<NewInstructionEventListener> l) { instructionListeners.add(l); }

    public void addNavigationManagerEventListener(WeakReference<NavigationManagerEventListener> l) { eventListeners.add(l); }

    public void addSafetySpotListener(WeakReference<SafetySpotListener> l) { safetySpotListeners.add(l); }

    public void addRerouteListener(WeakReference<RerouteListener> l) { rerouteListeners.add(l); }

    public void addPositionListener(WeakReference<PositionListener> l) { positionListeners.add(l); }

    private static <T> List<T> live(List<WeakReference<T>> refs) {
        List<T> out = new ArrayList<>();
        for (WeakReference<T> r : new ArrayList<>(refs)) if (r.get() != null) out.add(r.get());
        return out;
    }

    public Error setMap(Map map) {
        this.map = map;
        return Error.NONE;
    }

    public Error setMapUpdateMode(MapUpdateMode mode) {
        mapUpdateMode = mode;
        return Error.NONE;
    }

    public MapUpdateMode getMapUpdateMode() { return mapUpdateMode; }

    public VoiceGuidanceOptions getVoiceGuidanceOptions() { return voiceGuidanceOptions; }

    public AudioPlayer getAudioPlayer() { return audioPlayer; }

    public EnumSet<AudioEvent> getEnabledAudioEvents() { return EnumSet.copyOf(audioEvents); }

    public void setEnabledAudioEvents(EnumSet<AudioEvent> events) { audioEvents = EnumSet.copyOf(events); }

    public UnitSystem getDistanceUnit() { return distanceUnit; }

    public Error setDistanceUnit(UnitSystem unit) {
        distanceUnit = unit;
        return Error.NONE;
    }

    public NavigationState getRunningState() { return state; }

    public Error startNavigation(Route route) {
        if (route == null) return Error.INVALID_PARAMETERS;
        follow(route);
        stopoversReached = 0;
        stopoverBase = 0;
        elapsedBefore = 0;
        warnedSpots.clear();
        state = NavigationState.RUNNING;
        for (NavigationManagerEventListener l : live(eventListeners)) l.onRunningStateChanged();
        newInstruction();
        return Error.NONE;
    }

    private void follow(Route route) {
        this.route = route;
        maneuvers = route.getManeuvers();
        progress = 0;
        nextIndex = maneuvers.size() > 1 ? 1 : -1;
    }

    public void stop() {
        boolean wasRunning = state != NavigationState.IDLE;
        state = NavigationState.IDLE;
        route = null;
        maneuvers = Collections.emptyList();
        nextIndex = -1;
        if (wasRunning) for (NavigationManagerEventListener l : live(eventListeners)) l.onRunningStateChanged();
    }

    public Maneuver getNextManeuver() {
        return state == NavigationState.RUNNING && nextIndex >= 0 && nextIndex < maneuvers.size() ? maneuvers.get(nextIndex) : null;
    }

    public Maneuver getAfterNextManeuver() {
        return state == NavigationState.RUNNING && nextIndex >= 0 && nextIndex + 1 < maneuvers.size() ? maneuvers.get(nextIndex + 1) : null;
    }

    /** Integer.MAX_VALUE when unknown. */
    public long getNextManeuverDistance() {
        Maneuver m = getNextManeuver();
        return m == null ? Integer.MAX_VALUE : Math.round(m.getDistanceFromStart() - progress);
    }

    public long getAfterNextManeuverDistance() {
        Maneuver m = getAfterNextManeuver();
        return m == null ? Integer.MAX_VALUE : Math.round(m.getDistanceFromStart() - progress);
    }

    public long getElapsedDistance() { return Math.round(elapsedBefore + progress); }

    public long getDestinationDistance() {
        return route == null ? 0 : Math.max(0, Math.round(route.getLength() - progress));
    }

    /**
     * Both arguments are ignored here, and the time is always to the route's end at the route's
     * own travel times. In the maps SDK, false for wholeRoute gives the ETA to the next stopover,
     * and the mode sets how traffic delays count.
     */
    public Date getEta(boolean wholeRoute, Route.TrafficPenaltyMode mode) {
        if (state != NavigationState.RUNNING || route == null) return INVALID_ETA_DATE;
        double seconds = route.travelTime(progress, route.getLength());
        return new Date(System.currentTimeMillis() + Math.round(seconds * 1000));
    }

    private static class Projection {
        double offset = -1, distance = Double.MAX_VALUE;
        GeoCoordinate point;
    }

    /** The point of the route geometry nearest to c, not behind the progress made. */
    private Projection project(GeoCoordinate c) {
        Projection best = new Projection();
        List<GeoCoordinate> g = route.getRouteGeometryWithElevationData();
        double start = 0;
        double cosLat = Math.cos(Math.toRadians(c.getLatitude()));
        for (int i = 1; i < g.size(); i++) {
            GeoCoordinate a = g.get(i - 1), b = g.get(i);
            double len = a.distanceTo(b);
            if (start + len >= progress - REACHED) {
                double ax = a.getLongitude() * cosLat, ay = a.getLatitude(), bx = b.getLongitude() * cosLat, by = b.getLatitude();
                double dx = bx - ax, dy = by - ay, l2 = dx * dx + dy * dy;
                double t = l2 == 0 ? 0 : Math.max(0, Math.min(1, ((c.getLongitude() * cosLat - ax) * dx + (c.getLatitude() - ay) * dy) / l2));
                GeoCoordinate p = new GeoCoordinate(a.getLatitude() + t * (b.getLatitude() - a.getLatitude()),
                        a.getLongitude() + t * (b.getLongitude() - a.getLongitude()),
                        a.getAltitude() + t * (b.getAltitude() - a.getAltitude()));
                double d = p.distanceTo(c);
                if (d < best.distance) {
                    best.distance = d;
                    best.offset = start + t * len;
                    best.point = p;
                }
            }
            start += len;
        }
        return best;
    }

    private RouteElement elementAt(double offset) {
        RouteElement found = null;
        for (RouteElement e : route.getRouteElements().getElements()) if (e.getDistanceFromStart() <= offset) found = e;
        return found;
    }

    /** The fix matched onto the route while guidance runs (the engine's map matching). */
    public GeoPosition matchPosition(GeoPosition raw) {
        if (state != NavigationState.RUNNING || route == null || !raw.isValid()) return raw;
        Projection p = project(raw.getCoordinate());
        if (p.point == null || p.distance > OFF_ROUTE) return raw;
        RouteElement e = elementAt(p.offset);
        return new MatchedGeoPosition(p.point, raw.getSpeed(), raw.getHeading(), e != null ? e.getRoadElement() : null);
    }

    /** Guidance step for a new fix (called by positioning after its listeners). */
    public void onPosition(GeoPosition position) {
        for (PositionListener l : live(positionListeners)) l.onPositionUpdated(position);
        if (state != NavigationState.RUNNING || route == null || !position.isValid()) return;
        Projection p = project(position.getCoordinate());
        if (p.point == null || p.distance > OFF_ROUTE) {
            reroute(position.getCoordinate());
            return;
        }
        progress = Math.max(progress, p.offset);
        // Any mode other than NONE only centres the map on the matched point, with no animation.
        // In the maps SDK, the ROADVIEW modes also turn the map to the direction of travel.
        if (map != null && mapUpdateMode != MapUpdateMode.NONE) map.setCenter(p.point, Map.Animation.NONE);
        for (int i = 1; i < maneuvers.size(); i++) {
            Maneuver m = maneuvers.get(i);
            if (m.getAction() != Maneuver.Action.STOPOVER) continue;
            int ordinal = 0;
            for (int k = 1; k < i; k++) if (maneuvers.get(k).getAction() == Maneuver.Action.STOPOVER) ordinal++;
            if (ordinal == stopoversReached && m.getDistanceFromStart() <= progress + REACHED) {
                stopoversReached++;
                for (NavigationManagerEventListener l : live(eventListeners)) l.onStopoverReached(stopoverBase + ordinal + 1);
            }
        }
        warnSafetySpots(position.getSpeed());
        int next = -1;
        for (int i = 1; i < maneuvers.size(); i++) {
            if (maneuvers.get(i).getDistanceFromStart() > progress + REACHED / 3 || i == maneuvers.size() - 1) {
                next = i;
                break;
            }
        }
        if (next != nextIndex) {
            nextIndex = next;
            newInstruction();
        }
        if (progress >= route.getLength() - REACHED) {
            state = NavigationState.IDLE;
            for (NavigationManagerEventListener l : live(eventListeners)) l.onEnded(NavigationMode.DRIVE);
        }
    }

    private void warnSafetySpots(double speed) {
        List<SafetySpotNotificationInfo> infos = new ArrayList<>();
        for (GeoCoordinate spot : CoreRouter.safetySpots()) {
            if (warnedSpots.contains(spot)) continue;
            Projection p = project(spot);
            double ahead = p.offset - progress;
            if (p.point != null && p.distance < REACHED && ahead > 0 && ahead <= SAFETY_SPOT_WARNING) {
                warnedSpots.add(spot);
                infos.add(new SafetySpotNotificationInfo(new SafetySpotInfo(spot), Math.round(ahead)));
            }
        }
        if (infos.isEmpty()) return;
        SafetySpotNotification n = new SafetySpotNotification(infos, speed);
        for (SafetySpotListener l : live(safetySpotListeners)) l.onSafetySpot(n);
        if (audioEvents.contains(AudioEvent.SAFETY_SPOT) && voiceGuidanceOptions.getVoiceSkin() != null)
            audioPlayer.play("speed camera in " + infos.get(0).getDistance() + " m");
    }

    private void newInstruction() {
        Maneuver m = getNextManeuver();
        if (m != null && audioEvents.contains(AudioEvent.MANEUVER) && voiceGuidanceOptions.getVoiceSkin() != null)
            audioPlayer.play(m.getIcon() + " " + m.getNextRoadName());
        for (NewInstructionEventListener l : live(instructionListeners)) l.onNewInstructionEvent();
    }

    private void reroute(GeoCoordinate from) {
        for (RerouteListener l : live(rerouteListeners)) l.onRerouteBegin();
        RoutePlan plan = new RoutePlan();
        RouteOptions options = new RouteOptions(route.getRoutePlan().getRouteOptions()).setRouteCount(1);
        plan.setRouteOptions(options);
        plan.addWaypoint(new RouteWaypoint(from));
        List<GeoCoordinate> waypoints = route.getWaypoints();
        int reachedHere = stopoversReached;
        for (int i = 1 + reachedHere; i < waypoints.size(); i++) plan.addWaypoint(new RouteWaypoint(waypoints.get(i)));
        List<RouteResult> results = new ArrayList<>();
        if (CoreRouter.calculate(plan, results) != RoutingError.NONE) {
            for (RerouteListener l : live(rerouteListeners)) l.onRerouteFailed();
            return;
        }
        elapsedBefore += progress;
        stopoverBase += reachedHere;
        stopoversReached = 0;
        follow(results.get(0).getRoute());
        for (RerouteListener l : live(rerouteListeners)) l.onRerouteEnd(results.get(0));
        newInstruction();
    }
}
