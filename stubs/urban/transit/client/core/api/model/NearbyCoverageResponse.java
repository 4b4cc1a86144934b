// Stand-in for the transit service client's coverage answer: JSON {"name", "covered", "minRank",
// "maxRank", "radius" (m), "coverage", "explored": {"stations", "lines"}, "city": {"name",
// "location", "population"}}.
package urban.transit.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Optional;

import mobility.client.urban.service.api.Json;
import mobility.client.urban.service.api.model.Coordinate;

public class NearbyCoverageResponse {
    public static class Explored {
        public final int stations;
        public final int lines;

        Explored(JSONObject json) throws JSONException {
            this.stations = json.getInt("stations");
            this.lines = json.getInt("lines");
        }
    }

    public static class CityInfo {
        public final String name;
        public final Coordinate location;
        public final int population;

        CityInfo(JSONObject json) throws JSONException {
            this.name = json.getString("name");
            this.location = new Coordinate(json.getJSONObject("location"));
            this.population = json.optInt("population", -1);
        }
    }

    public final String name;
    public final boolean covered;
    public final int minRank;
    public final int maxRank;
    public final int radius;
    public final Optional<String> coverageType;
    public final Optional<Explored> exploredCoverage;
    public final Optional<CityInfo> city;

    public NearbyCoverageResponse(JSONObject json) throws JSONException {
        this.name = json.optString("name", "");
        this.covered = json.getBoolean("covered");
        this.minRank = json.optInt("minRank", 0);
        this.maxRank = json.optInt("maxRank", 0);
        this.radius = json.optInt("radius", 0);
        this.coverageType = Json.string(json, "coverage");
        this.exploredCoverage = Json.object(json, "explored", Explored::new);
        this.city = Json.object(json, "city", CityInfo::new);
    }
}
