// Stand-in for the transit service client's transport of its station family (same JSON).
package urban.mobility.client.api.request.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportInfo extends urban.transit.client.core.api.model.TransportInfo {
    public TransportInfo(JSONObject json) throws JSONException {
        super(json);
    }
}
