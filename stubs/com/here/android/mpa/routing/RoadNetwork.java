// Part of the maps-engine stand-in: the small road network read from stubs/com/nokia/maps/roads.txt
// and the route search over it (Dijkstra by length, time or both, over the allowed road kinds;
// alternatives by penalising the roads earlier routes used). Each waypoint maps onto the nearest point
// of the nearest allowed road, and a route runs over the part of a road up to such a point.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.RoadElement;
import com.nokia.maps.MapsEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class RoadNetwork {
    static class Junction {
        final int id;
        final GeoCoordinate coordinate;
        final boolean roundabout;
        final List<Road> roads = new ArrayList<>();
        /** For a waypoint's point along a road (id 0): that road, and how far along it from its end a. */
        Road on;
        double along;

        Junction(int id, GeoCoordinate coordinate, boolean roundabout) {
            this.id = id;
            this.coordinate = coordinate;
            this.roundabout = roundabout;
        }
    }

    static class Road {
        final Junction a, b;
        /** The road of the network this is a piece of; itself for a whole road. */
        final Road whole;
        final String kind, number, name, exitNumber, exitDirection;
        final boolean toll;
        final double length, speed;
        final RoadElement element;

        Road(Junction a, Junction b, String kind, boolean toll, double kmh, String[] labels) {
            this.a = a;
            this.b = b;
            this.whole = this;
            this.kind = kind;
            this.toll = toll;
            this.speed = kmh / 3.6;
            this.number = labels[0];
            this.name = labels[1];
            this.exitNumber = labels.length > 2 ? labels[2] : "";
            this.exitDirection = labels.length > 3 ? labels[3] : "";
            this.length = a.coordinate.distanceTo(b.coordinate);
            EnumSet<RoadElement.Attribute> attributes = EnumSet.noneOf(RoadElement.Attribute.class);
            if (toll) attributes.add(RoadElement.Attribute.TOLLROAD);
            if (kind.equals("highway")) attributes.add(RoadElement.Attribute.HIGHWAY);
            if (kind.equals("tunnel")) attributes.add(RoadElement.Attribute.TUNNEL);
            if (kind.equals("ferry")) attributes.add(RoadElement.Attribute.FERRY);
            if (kind.equals("dirt")) attributes.add(RoadElement.Attribute.DIRT_ROAD);
            element = new RoadElement(name, number, (float) speed, attributes);
        }

        /** The part of road whole between a and b, its ends or points along it. */
        Road(Road whole, Junction a, Junction b) {
            this.a = a;
            this.b = b;
            this.whole = whole;
            kind = whole.kind;
            toll = whole.toll;
            speed = whole.speed;
            number = whole.number;
            name = whole.name;
            exitNumber = whole.exitNumber;
            exitDirection = whole.exitDirection;
            length = a.coordinate.distanceTo(b.coordinate);
            element = whole.element;
        }

        Junction other(Junction j) { return j == a ? b : a; }

        boolean allowed(RouteOptions o) {
            return (o.areTollRoadsAllowed() || !toll) && (o.areHighwaysAllowed() || !kind.equals("highway"))
                    && (o.areTunnelsAllowed() || !kind.equals("tunnel")) && (o.areFerriesAllowed() || !kind.equals("ferry"))
                    && (o.areDirtRoadsAllowed() || !kind.equals("dirt"));
        }

        double cost(RouteOptions.Type type) {
            switch (type) {
                case SHORTEST: return length;
                case BALANCED: return (length / speed + length / 20.0) / 2;
                default: return length / speed;
            }
        }
    }

    private static RoadNetwork instance;

    final List<Junction> junctions = new ArrayList<>();
    final List<GeoCoordinate> safetySpots = new ArrayList<>();

    static synchronized RoadNetwork get() {
        if (instance == null) instance = new RoadNetwork(MapsEngine.readData("roads.txt"));
        return instance;
    }

    private RoadNetwork(List<String> lines) {
        HashMap<Integer, Junction> byId = new HashMap<>();
        for (String line : lines) {
            String[] f = line.split("\\s+", 7);
            switch (f[0]) {
                case "J":
                    Junction j = new Junction(Integer.parseInt(f[1]), new GeoCoordinate(Double.parseDouble(f[2]),
                            Double.parseDouble(f[3]), Double.parseDouble(f[4])), f.length > 5 && f[5].equals("roundabout"));
                    byId.put(j.id, j);
                    junctions.add(j);
                    break;
                case "R":
                    Junction a = byId.get(Integer.parseInt(f[1])), b = byId.get(Integer.parseInt(f[2]));
                    Road r = new Road(a, b, f[3], f[4].equals("1"), Double.parseDouble(f[5]), f[6].split("\\|", -1));
                    a.roads.add(r);
                    b.roads.add(r);
                    break;
                case "S":
                    safetySpots.add(new GeoCoordinate(Double.parseDouble(f[1]), Double.parseDouble(f[2])));
                    break;
                default:
                    throw new IllegalStateException("bad road network line: " + line);
            }
        }
    }

    private static GeoCoordinate between(GeoCoordinate a, GeoCoordinate b, double f) {
        return new GeoCoordinate(a.getLatitude() + f * (b.getLatitude() - a.getLatitude()),
                a.getLongitude() + f * (b.getLongitude() - a.getLongitude()), a.getAltitude() + f * (b.getAltitude() - a.getAltitude()));
    }

    /** The nearest point of the nearest road the options allow: a junction (also within a metre of one),
     *  or a point along the road (a junction of its own, id 0); null when the options allow no road. */
    Junction map(GeoCoordinate c, RouteOptions options) {
        Junction best = null;
        double k = Math.cos(Math.toRadians(c.getLatitude()));
        for (Junction j : junctions)
            for (Road r : j.roads) {
                if (r.a != j || !r.allowed(options)) continue;
                GeoCoordinate a = r.a.coordinate, b = r.b.coordinate;
                double dx = (b.getLongitude() - a.getLongitude()) * k, dy = b.getLatitude() - a.getLatitude();
                double t = ((c.getLongitude() - a.getLongitude()) * k * dx + (c.getLatitude() - a.getLatitude()) * dy) / (dx * dx + dy * dy);
                Junction m = t <= 1 / r.length ? r.a : t >= 1 - 1 / r.length ? r.b : new Junction(0, between(a, b, t), false);
                if (best != null && m.coordinate.distanceTo(c) >= best.coordinate.distanceTo(c)) continue;
                best = m;
                if (m.id == 0) {
                    m.on = r;
                    m.along = t;
                }
            }
        return best;
    }

    /** The roads leaving u, a road that waypoints lie along replaced by its pieces. */
    private static List<Road> roads(Junction u, HashMap<Junction, List<Road>> pieces) {
        List<Road> roads = new ArrayList<>(pieces.getOrDefault(u, Collections.emptyList()));
        for (Road r : u.roads) if (roads.stream().noneMatch(p -> p.whole == r)) roads.add(r);
        return roads;
    }

    /** Shortest path from a to b by the option's cost, roads in penalised multiplied; null if none. */
    private List<Road> path(Junction a, Junction b, RouteOptions options, HashMap<Road, Integer> penalised,
                            HashMap<Junction, List<Road>> pieces) {
        HashMap<Junction, Double> dist = new HashMap<>();
        HashMap<Junction, Road> via = new HashMap<>();
        Set<Junction> done = new HashSet<>();
        dist.put(a, 0.0);
        while (true) {
            Junction u = null;
            for (java.util.Map.Entry<Junction, Double> e : dist.entrySet())
                if (!done.contains(e.getKey()) && (u == null || e.getValue() < dist.get(u))) u = e.getKey();
            if (u == null) return null;
            if (u == b) break;
            done.add(u);
            for (Road r : roads(u, pieces)) {
                if (!r.allowed(options)) continue;
                Junction v = r.other(u);
                double d = dist.get(u) + r.cost(options.getRouteType()) * Math.pow(3, penalised.getOrDefault(r, 0));
                if (!done.contains(v) && d < dist.getOrDefault(v, Double.MAX_VALUE)) {
                    dist.put(v, d);
                    via.put(v, r);
                }
            }
        }
        List<Road> roads = new ArrayList<>();
        for (Junction j = b; j != a; j = via.get(j).other(j)) roads.add(via.get(j));
        Collections.reverse(roads);
        return roads;
    }

    /** Up to the plan's route count routes, each a different path; empty when none exists. */
    List<Route> routes(RoutePlan plan) {
        RouteOptions options = plan.getRouteOptions();
        List<Junction> stops = new ArrayList<>();
        HashMap<Road, List<Junction>> along = new HashMap<>();
        for (int i = 0; i < plan.getWaypointCount(); i++) {
            Junction stop = map(plan.getWaypoint(i).getOriginalPosition(), options);
            if (stop == null) return new ArrayList<>();
            plan.getWaypoint(i).navigablePosition = stop.coordinate;
            stops.add(stop);
            if (stop.on != null) along.computeIfAbsent(stop.on, r -> new ArrayList<>()).add(stop);
        }
        // Each road with waypoints along it is cut at their points into pieces.
        HashMap<Junction, List<Road>> pieces = new HashMap<>();
        for (java.util.Map.Entry<Road, List<Junction>> e : along.entrySet()) {
            List<Junction> cut = e.getValue();
            cut.sort(Comparator.comparingDouble(j -> j.along));
            cut.add(0, e.getKey().a);
            cut.add(e.getKey().b);
            for (int i = 1; i < cut.size(); i++) {
                Road piece = new Road(e.getKey(), cut.get(i - 1), cut.get(i));
                pieces.computeIfAbsent(piece.a, j -> new ArrayList<>()).add(piece);
                pieces.computeIfAbsent(piece.b, j -> new ArrayList<>()).add(piece);
            }
        }
        List<Route> routes = new ArrayList<>();
        List<List<Junction>> seen = new ArrayList<>();
        HashMap<Road, Integer> penalised = new HashMap<>();
        for (int attempt = 0; routes.size() < Math.max(1, options.getRouteCount()) && attempt < 4 * Math.max(1, options.getRouteCount()); attempt++) {
            List<List<Road>> legs = new ArrayList<>();
            for (int i = 1; i < stops.size(); i++) {
                List<Road> leg = path(stops.get(i - 1), stops.get(i), options, penalised, pieces);
                if (leg == null) return routes;
                legs.add(leg);
            }
            List<Junction> nodes = new ArrayList<>(Collections.singletonList(stops.get(0)));
            for (List<Road> leg : legs) {
                for (Road r : leg) {
                    nodes.add(r.other(nodes.get(nodes.size() - 1)));
                    penalised.merge(r, 1, Integer::sum);
                }
            }
            if (seen.contains(nodes)) continue;
            seen.add(nodes);
            routes.add(build(plan, stops, legs));
        }
        return routes;
    }

    private static double bearing(GeoCoordinate a, GeoCoordinate b) {
        double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
        double dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        return Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(la2),
                Math.cos(la1) * Math.sin(la2) - Math.sin(la1) * Math.cos(la2) * Math.cos(dl)));
    }

    /** Heading change from in to out, -180..180, positive to the right. */
    private static double turn(GeoCoordinate from, GeoCoordinate at, GeoCoordinate to) {
        double t = bearing(at, to) - bearing(from, at);
        while (t > 180) t -= 360;
        while (t <= -180) t += 360;
        return t;
    }

    private static Maneuver.Icon turnIcon(double t) {
        double a = Math.abs(t);
        if (a < 15) return Maneuver.Icon.GO_STRAIGHT;
        if (a > 170) return t > 0 ? Maneuver.Icon.UTURN_RIGHT : Maneuver.Icon.UTURN_LEFT;
        if (a < 45) return t > 0 ? Maneuver.Icon.LIGHT_RIGHT : Maneuver.Icon.LIGHT_LEFT;
        if (a < 135) return t > 0 ? Maneuver.Icon.QUITE_RIGHT : Maneuver.Icon.QUITE_LEFT;
        return t > 0 ? Maneuver.Icon.HEAVY_RIGHT : Maneuver.Icon.HEAVY_LEFT;
    }

    private Route build(RoutePlan plan, List<Junction> stops, List<List<Road>> legs) {
        List<GeoCoordinate> geometry = new ArrayList<>();
        List<RouteElement> elements = new ArrayList<>();
        List<Maneuver> maneuvers = new ArrayList<>();
        List<GeoCoordinate> waypoints = new ArrayList<>();
        for (Junction j : stops) waypoints.add(j.coordinate);
        List<Road> roads = new ArrayList<>();
        Set<Integer> stopoverAfter = new HashSet<>();
        for (int i = 0; i < legs.size(); i++) {
            roads.addAll(legs.get(i));
            if (i < legs.size() - 1) stopoverAfter.add(roads.size() - 1);
        }
        Junction at = stops.get(0);
        Road first = roads.isEmpty() ? null : roads.get(0);
        // A start off the junction is led in along the first road (so guidance can start there).
        GeoCoordinate origin = plan.getWaypoint(0).getOriginalPosition();
        double lead = first != null && origin.distanceTo(at.coordinate) > 5 ? origin.distanceTo(at.coordinate) : 0;
        GeoCoordinate leadIn = new GeoCoordinate(origin.getLatitude(), origin.getLongitude(), at.coordinate.getAltitude());
        GeoCoordinate startPoint = lead > 0 ? leadIn : at.coordinate;
        if (lead > 0) geometry.add(leadIn);
        geometry.add(at.coordinate);
        double offset = lead, time = first != null ? lead / first.speed : 0;
        maneuvers.add(new Maneuver(Maneuver.Icon.START, Maneuver.Action.NO_ACTION, 0, startPoint, 0,
                "", "", first != null ? first.name : "", first != null ? first.number : "", null));
        for (int i = 0; i < roads.size(); i++) {
            Road r = roads.get(i);
            Junction next = r.other(at);
            List<GeoCoordinate> part = new ArrayList<>(Collections.singletonList(at.coordinate));
            if (i == 0 && lead > 0) part.add(0, leadIn);
            int steps = (int) Math.ceil(r.length / 100);
            for (int s = 1; s <= steps; s++) {
                double f = (double) s / steps;
                GeoCoordinate p = s == steps ? next.coordinate : between(at.coordinate, next.coordinate, f);
                part.add(p);
                geometry.add(p);
            }
            elements.add(i == 0 ? new RouteElement(r.element, part, 0, r.length + lead) : new RouteElement(r.element, part, offset, r.length));
            offset += r.length;
            time += r.length / r.speed;
            if (i + 1 < roads.size()) {
                Maneuver m = maneuverAt(at, next, roads.get(i + 1), r, (int) Math.round(offset), stopoverAfter.contains(i));
                if (m != null) maneuvers.add(m);
            }
            at = next;
        }
        Road last = roads.isEmpty() ? null : roads.get(roads.size() - 1);
        maneuvers.add(new Maneuver(Maneuver.Icon.END, Maneuver.Action.END, 0, at.coordinate, (int) Math.round(offset),
                last != null ? last.name : "", last != null ? last.number : "", "", "", null));
        for (int i = 0; i + 1 < maneuvers.size(); i++)
            maneuvers.get(i).distanceToNextManeuver = maneuvers.get(i + 1).getDistanceFromStart() - maneuvers.get(i).getDistanceFromStart();
        return new Route(geometry, elements, maneuvers, waypoints, new RoutePlan(plan), (int) Math.round(offset), (int) Math.round(time));
    }

    /** The maneuver at junction 'at' going from road 'in' onto road 'out'; null where the road just goes on. */
    private Maneuver maneuverAt(Junction from, Junction at, Road out, Road in, int offset, boolean stopover) {
        Junction to = out.other(at);
        double t = turn(from.coordinate, at.coordinate, to.coordinate);
        Maneuver.Icon icon = turnIcon(t);
        Maneuver.Action action = Maneuver.Action.JUNCTION;
        int angle = (int) Math.round((t + 360) % 360);
        Signpost signpost = null;
        boolean inHighway = in.kind.equals("highway"), outHighway = out.kind.equals("highway");
        if (at.roundabout && !stopover) {
            List<Double> exits = new ArrayList<>();
            for (Road r : at.roads) if (r != in.whole) exits.add(turn(from.coordinate, at.coordinate, r.other(at).coordinate));
            exits.sort(Collections.reverseOrder());
            double exit = turn(from.coordinate, at.coordinate, out.whole.other(at).coordinate);
            icon = Maneuver.Icon.values()[Maneuver.Icon.ROUNDABOUT_1.value() + exits.indexOf(exit)];
            action = Maneuver.Action.ROUNDABOUT;
            angle = (int) Math.round(180 + t);
        } else if (!inHighway && outHighway) {
            icon = t >= 0 ? Maneuver.Icon.ENTER_HIGHWAY_RIGHT_LANE : Maneuver.Icon.ENTER_HIGHWAY_LEFT_LANE;
            action = Maneuver.Action.ENTER_HIGHWAY;
        } else if (inHighway && !outHighway) {
            icon = t >= 0 ? Maneuver.Icon.LEAVE_HIGHWAY_RIGHT_LANE : Maneuver.Icon.LEAVE_HIGHWAY_LEFT_LANE;
            action = Maneuver.Action.LEAVE_HIGHWAY;
            signpost = new Signpost(out.exitNumber, out.number, out.exitDirection);
        } else if (inHighway && out.whole != in.whole && !out.number.equals(in.number)) {
            icon = t >= 0 ? Maneuver.Icon.HIGHWAY_KEEP_RIGHT : Maneuver.Icon.HIGHWAY_KEEP_LEFT;
            action = Maneuver.Action.CHANGE_HIGHWAY;
        } else if (!stopover && icon == Maneuver.Icon.GO_STRAIGHT && out.name.equals(in.name)) {
            return null;
        }
        if (stopover) action = Maneuver.Action.STOPOVER;
        return new Maneuver(icon, action, angle, at.coordinate, offset, in.name, in.number, out.name, out.number, signpost);
    }

    List<GeoCoordinate> safetySpots() { return safetySpots; }
}
