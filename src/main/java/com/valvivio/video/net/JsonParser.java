package com.valvivio.video.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Reads a server JSON text (such as a cached response) into a bean; null when it is empty or not
 * valid JSON.
 */
public class JsonParser<T> {
    private static final Gson GSON = new Gson();

    public T fromJson(String json, Class<T> cl) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, cl);
        } catch (JsonSyntaxException e) {
            Logger.logError("bad JSON for " + cl.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
