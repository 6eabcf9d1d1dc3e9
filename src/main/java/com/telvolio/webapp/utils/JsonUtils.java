/*
 * Lets an object be stored as text and read back without knowing its type in advance. serialize
 * records the runtime class name beside the Gson tree of the object. deserialize loads that class
 * by name and rebuilds the value from the tree.
 */
package com.telvolio.webapp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * 对象与带类型的 JSON 文本互转: {"type":"类名","value":{...}}
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String serialize(Object object) {
        JsonObject json = new JsonObject();
        json.addProperty("type", object.getClass().getName());
        json.add("value", GSON.toJsonTree(object));
        return json.toString();
    }

    public static Object deserialize(String text) throws IOException {
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            return GSON.fromJson(json.get("value"), Class.forName(json.get("type").getAsString()));
        } catch (RuntimeException | ClassNotFoundException e) {
            // Malformed text, a missing field or an unknown class all surface as one IOException.
            throw new IOException("not a serialized object: " + text, e);
        }
    }
}
