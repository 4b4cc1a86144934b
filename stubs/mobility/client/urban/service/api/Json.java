// Part of the transit service client stand-in: the readers its model classes use on org.json
// objects. A member that is absent or null reads as an empty optional; a member of the wrong type
// throws JSONException, which the parser reports as a format error.
package mobility.client.urban.service.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import urban.mobility.client.api.request.model.OptionalValue;

public final class Json {
    public interface Reader<T> {
        T read(JSONObject json) throws JSONException;
    }

    private Json() {
    }

    private static boolean present(JSONObject o, String key) {
        return o.has(key) && !o.isNull(key);
    }

    public static Optional<String> string(JSONObject o, String key) throws JSONException {
        return present(o, key) ? Optional.of(o.getString(key)) : Optional.empty();
    }

    public static Optional<Integer> integer(JSONObject o, String key) throws JSONException {
        return present(o, key) ? Optional.of(o.getInt(key)) : Optional.empty();
    }

    public static Optional<Boolean> bool(JSONObject o, String key) throws JSONException {
        return present(o, key) ? Optional.of(o.getBoolean(key)) : Optional.empty();
    }

    public static Optional<Long> number(JSONObject o, String key) throws JSONException {
        return present(o, key) ? Optional.of(o.getLong(key)) : Optional.empty();
    }

    public static Optional<Date> date(JSONObject o, String key) throws JSONException {
        if (!present(o, key)) {
            return Optional.empty();
        }
        try {
            return Optional.of(Date.from(OffsetDateTime.parse(o.getString(key)).toInstant()));
        } catch (DateTimeParseException e) {
            throw new JSONException("bad date in " + key + ": " + o.getString(key));
        }
    }

    public static <T> OptionalValue<T> value(Optional<T> optional) {
        return OptionalValue.fromNullable(optional.orElse(null));
    }

    public static <T> Optional<T> object(JSONObject o, String key, Reader<T> reader) throws JSONException {
        return present(o, key) ? Optional.of(reader.read(o.getJSONObject(key))) : Optional.empty();
    }

    public static <T> List<T> list(JSONObject o, String key, Reader<T> reader) throws JSONException {
        if (!present(o, key)) {
            return Collections.emptyList();
        }
        JSONArray array = o.getJSONArray(key);
        List<T> items = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            items.add(reader.read(array.getJSONObject(i)));
        }
        return items;
    }

    public static <E extends Enum<E>> Optional<E> constant(JSONObject o, String key, Class<E> type) throws JSONException {
        if (!present(o, key)) {
            return Optional.empty();
        }
        try {
            return Optional.of(Enum.valueOf(type, o.getString(key)));
        } catch (IllegalArgumentException e) {
            throw new JSONException("unknown " + key + ": " + o.getString(key));
        }
    }
}
