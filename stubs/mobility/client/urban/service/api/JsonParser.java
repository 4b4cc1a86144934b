// Stand-in for the transit service client's parsers: reads the JSON envelope of a response (see the
// README, "Transit requests"): {"result": {...}} or {"error": {"type", "reason", "message"}}.
package mobility.client.urban.service.api;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Optional;

import mobility.client.urban.service.api.model.ServiceResponse;
import transit.sdk.client.core.api.model.ApiError;

public class JsonParser<T, R> implements ResponseParser<T, R> {
    private final Json.Reader<T> reader;

    protected JsonParser(Json.Reader<T> reader) {
        this.reader = reader;
    }

    @Override
    public ServiceResponse<T> parse(String body, R request) throws ServiceResponseException, ResponseFormatException {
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
                return new ServiceResponse<>(Optional.of(new ApiError(envelope.getJSONObject("error"))), Optional.empty());
            } catch (JSONException e) {
                throw new ServiceResponseException("unreadable service error: " + e.getMessage());
            }
        }
        try {
            Optional<T> result = envelope.has("result")
                    ? Optional.of(reader.read(envelope.getJSONObject("result"))) : Optional.empty();
            return new ServiceResponse<>(Optional.empty(), result);
        } catch (JSONException e) {
            throw new ResponseFormatException(e.getMessage());
        }
    }
}
