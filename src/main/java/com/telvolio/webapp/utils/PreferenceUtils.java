/*
 * Reads and writes one private SharedPreferences file, choosing the typed getter or setter from
 * the runtime type of the value. put stores anything that is not String, Integer, Boolean, Long or
 * Float as tagged text through JsonUtils. getObject reverses that, so such objects must be read
 * back with getObject, not get.
 */
package com.telvolio.webapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

public class PreferenceUtils {
    private static final String NAME = "app_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    //按默认值的类型读取
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default falls through to here and reads the stored string, or null when the key
        // is absent.
        return sp.getString(key, (String) defaultValue);
    }

    //基本类型直接保存, 其他对象经 JsonUtils 保存为文本
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, JsonUtils.serialize(value));
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get that follows in this process already sees the value.
        editor.apply();
    }

    public static Object getObject(Context context, String key) {
        String text = prefs(context).getString(key, null);
        try {
            return text == null ? null : JsonUtils.deserialize(text);
        } catch (IOException e) {
            // Text not in the tagged form, such as a plain string saved by put, gives null instead
            // of an exception.
            return null;
        }
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
