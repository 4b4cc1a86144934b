// Stand-in for the transit service client's Transport of a departure board (same JSON as TransportInfo).
package mobility.client.core.transit.request.model;

import org.json.JSONException;
import org.json.JSONObject;

import urban.transit.client.core.api.model.TransportInfo;

public class TransportData extends TransportInfo {
    public TransportData(JSONObject json) throws JSONException {
        super(json);
    }
}
