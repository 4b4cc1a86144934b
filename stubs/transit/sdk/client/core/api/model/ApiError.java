// Stand-in for the transit service client's error of its API family (same JSON as ServiceError).
package transit.sdk.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import mobility.client.urban.service.api.model.ServiceError;

public class ApiError extends ServiceError {
    public ApiError(JSONObject json) throws JSONException {
        super(json);
    }
}
