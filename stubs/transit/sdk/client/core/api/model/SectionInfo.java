// Stand-in for the transit service client's route section: JSON {"name", "mode", "distance" (m),
// "duration" (s), "departure", "arrival", "graph": [coordinate, ...], "fares", "stops",
// "maneuvers", "links", "alerts", "realTime"}.
package transit.sdk.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import mobility.client.core.transit.request.model.DepartureData;
import mobility.client.urban.service.api.Json;
import mobility.client.urban.service.api.model.Coordinate;
import urban.mobility.client.api.request.model.AlertInfo;
import urban.transit.client.core.api.model.LinkInfo;
import urban.transit.client.core.api.model.RealTimeData;

public class SectionInfo {
    public static class Graph {
        private final List<Coordinate> coordinates;

        Graph(List<Coordinate> coordinates) {
            this.coordinates = coordinates;
        }

        public List<Coordinate> getCoordinates() {
            return coordinates;
        }
    }

    public final Optional<String> name;
    public final Optional<String> mode;
    public final int distance;
    public final long duration;
    public final DepartureData departure;
    public final DepartureData arrival;
    public final Optional<Graph> graph;
    public final Optional<RealTimeData> realTime;
    private final List<FareInfo> fares;
    private final List<StopInfo> stops;
    private final List<ManeuverInfo> maneuvers;
    private final List<LinkInfo> links;
    private final List<AlertInfo> alerts;

    public SectionInfo(JSONObject json) throws JSONException {
        this.name = Json.string(json, "name");
        this.mode = Json.string(json, "mode");
        this.distance = json.getInt("distance");
        this.duration = json.getLong("duration");
        this.departure = new DepartureData(json.getJSONObject("departure"));
        this.arrival = new DepartureData(json.getJSONObject("arrival"));
        List<Coordinate> points = Json.list(json, "graph", Coordinate::new);
        this.graph = points.isEmpty() ? Optional.empty() : Optional.of(new Graph(points));
        this.realTime = Json.object(json, "realTime", RealTimeData::new);
        this.fares = Json.list(json, "fares", FareInfo::new);
        this.stops = Json.list(json, "stops", StopInfo::new);
        this.maneuvers = Json.list(json, "maneuvers", ManeuverInfo::new);
        this.links = Json.list(json, "links", LinkInfo::new);
        this.alerts = Json.list(json, "alerts", AlertInfo::new);
    }

    public List<FareInfo> getFares() { return fares; }

    public List<StopInfo> getIntermediateStops() { return stops; }

    public List<ManeuverInfo> getManeuvers() { return maneuvers; }

    public List<LinkInfo> getLinks() { return links; }

    public Collection<AlertInfo> getAlerts() { return alerts; }
}
