// Stand-in for the transit service client's Operator of a departure board (same JSON as OperatorInfo).
package mobility.client.core.transit.request.model;

import org.json.JSONException;
import org.json.JSONObject;

import urban.transit.client.core.api.model.OperatorInfo;

public class OperatorData extends OperatorInfo {
    public OperatorData(JSONObject json) throws JSONException {
        super(json);
    }
}
