// Stand-in for an ironSource SDK class (no registry serves it): reads the global data that the store
// holds for a list of keys, an ad unit's own values before the shared ones.
package com.ironsource.environment.globaldata;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c {
    /** The shared global data values. */
    public static final Map<String, Object> store = new HashMap<>();

    public JSONObject a(List<String> keys) {
        return a(keys, null);
    }

    public JSONObject a(List<String> keys, com.ironsource.environment.globaldata.a.a adUnit) {
        JSONObject data = new JSONObject();
        for (String key : keys) {
            Object value = adUnit != null && adUnit.values.containsKey(key) ? adUnit.values.get(key) : store.get(key);
            if (value != null) {
                try {
                    data.put(key, value);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(key, e);
                }
            }
        }
        return data;
    }
}
