// Stand-in for the transit service client's station with its departure board: JSON {"station":
// station, "board": departure board}.
package urban.transit.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import mobility.client.core.transit.request.model.DepartureBoardResponse;
import urban.mobility.client.api.request.model.StationInfo;

public class StationBoardInfo {
    public final StationInfo station;
    public final DepartureBoardResponse board;

    public StationBoardInfo(JSONObject json) throws JSONException {
        this.station = new StationInfo(json.getJSONObject("station"));
        this.board = new DepartureBoardResponse(json.optJSONObject("board") != null ? json.getJSONObject("board") : new JSONObject());
    }
}
