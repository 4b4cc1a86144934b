// Stand-in for the transit service client's error: JSON {"type", "reason", "message"}; type is
// required, reason and message are optional.
package mobility.client.urban.service.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Optional;

import mobility.client.urban.service.api.Json;

public class ServiceError {
    public enum Code {
        UNAUTHORIZED, INVALID_PARAMETERS, NOT_FOUND, ROUTING_NOT_POSSIBLE, UNAVAILABLE_API, INVALID_PERIOD;

        public static Code[] allCodes() {
            return values();
        }
    }

    public enum Reason {
        DEP_ARR_TOO_CLOSE, NO_COVERAGE, NO_STATION_NEARBY;

        public static Reason[] allReasons() {
            return values();
        }
    }

    public final Code type;
    public final Optional<Reason> reason;
    public final Optional<String> message;

    public ServiceError(JSONObject json) throws JSONException {
        this.type = Json.constant(json, "type", Code.class)
                .orElseThrow(() -> new JSONException("error without type"));
        this.reason = Json.constant(json, "reason", Reason.class);
        this.message = Json.string(json, "message");
    }
}
