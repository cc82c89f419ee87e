// Stand-in for an ironSource SDK class (no registry serves it): processes the metadata of a request,
// its keys in lower case; null when there is nothing to process.
package com.ironsource.environment.globaldata;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

public class d {

    public static JSONObject b(JSONObject metadata) {
        if (metadata == null || metadata.length() == 0) {
            return null;
        }
        JSONObject processed = new JSONObject();
        try {
            for (Iterator<String> keys = metadata.keys(); keys.hasNext(); ) {
                String key = keys.next();
                processed.put(key.toLowerCase(Locale.ROOT), metadata.get(key));
            }
        } catch (JSONException e) {
            return null;
        }
        return processed;
    }
}
