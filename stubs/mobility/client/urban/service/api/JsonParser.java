// Stand-in for the transit service client's parsers: reads the JSON envelope of a response (see the
// README, "Transit requests"): {"result": {...}} or {"error": {"type", "reason", "message"}}.
package mobility.client.urban.service.api;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Optional;

import mobility.client.urban.service.api.model.ServiceError;
import transit.sdk.client.core.api.model.ApiResult;

public class JsonParser<T, R> implements ResponseParser<T, R> {
    private final Json.Reader<T> reader;

    protected JsonParser(Json.Reader<T> reader) {
        this.reader = reader;
    }

    @Override
    public ApiResult<T> parse(String body, R request) throws ServiceResponseException, ResponseFormatException {
        JSONObject envelope;
        try {
            Object value = new JSONTokener(body).nextValue();
            if (!(value instanceof JSONObject)) {
                throw new ResponseFormatException("response is not a JSON object");
            }
            envelope = (JSONObject) value;
        } catch (JSONException e) {
            throw new ResponseFormatException(e.getMessage());
        }
        if (envelope.has("error")) {
            try {
                return new ApiResult<>(Optional.of(new ServiceError(envelope.getJSONObject("error"))), Optional.empty());
            } catch (JSONException e) {
                throw new ServiceResponseException("unreadable service error: " + e.getMessage());
            }
        }
        try {
            Optional<T> result = envelope.has("result")
                    ? Optional.of(reader.read(envelope.getJSONObject("result"))) : Optional.empty();
            return new ApiResult<>(Optional.empty(), result);
        } catch (JSONException e) {
            throw new ResponseFormatException(e.getMessage());
        }
    }
}
