// Stand-in for the transit service client's Link of a departure board (same JSON as LinkInfo).
package mobility.client.core.transit.request.model;

import org.json.JSONException;
import org.json.JSONObject;

import urban.transit.client.core.api.model.LinkInfo;

public class LinkData extends LinkInfo {
    public LinkData(JSONObject json) throws JSONException {
        super(json);
    }
}
