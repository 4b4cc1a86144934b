// Small working replacement for the device SDK's configuration parser (com.dralelix.sdk.core.ConfigurationJSONV1ParsingUtilities).
// Version 1 of the configuration JSON: {"version":1, "name":"...", "properties":[{"name":"...","unit":"..."}]}.
package com.dralelix.sdk.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ConfigurationJSONV1ParsingUtilities {

    /** Fills the object from the JSON; false (object unchanged) if the JSON is not a valid version 1. */
    static boolean updateDQObjectInfoFromJSON(DQObject dqObject, String json) {
        try {
            JSONObject root = new JSONObject(json);
            if (root.getInt("version") != 1)
                return false;
            String name = root.getString("name");
            JSONArray array = root.getJSONArray("properties");
            List<DQProperty> properties = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject property = array.getJSONObject(i);
                properties.add(new DQProperty(property.getString("name"), property.optString("unit", "")));
            }
            synchronized (dqObject) {
                dqObject.name = name;
                dqObject.properties.clear();
                dqObject.properties.addAll(properties);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
