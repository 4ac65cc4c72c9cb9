package com.ralbetec.jalnoren.baseservice.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote config: one JSON value (an object or a list of objects) per config key, as the config
 * service last delivered it, kept in the preferences file {@link #PREFS_NAME}. A key that was never
 * delivered, or a value that does not parse, gives the caller's default.
 */
public class ConfigManager {

    public static final String PREFS_NAME = "bb_remote_config";

    /** Told whether the config still has to be requested (nothing delivered yet). */
    public interface RequestCallback {
        void onRequest(boolean needRequest);
    }

    private static volatile ConfigManager instance;

    private final Gson gson = new Gson();
    private final List<RequestCallback> requestCallbacks = new ArrayList<>();

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = BBHelper.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The callback hears at once whether a request is needed, and again on each delivery. */
    public void addRequestCallback(RequestCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (requestCallbacks) {
            requestCallbacks.add(callback);
        }
        SharedPreferences prefs = prefs();
        callback.onRequest(prefs == null || prefs.getAll().isEmpty());
    }

    /** Stores a delivery: a JSON object of config key to value; keys not in it stay as they were. */
    public void onConfigDelivered(String json) {
        SharedPreferences prefs = prefs();
        JsonElement root = parse(json);
        if (prefs == null || root == null || !root.isJsonObject()) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : root.getAsJsonObject().keySet()) {
            editor.putString(key, root.getAsJsonObject().get(key).toString());
        }
        editor.apply();
        List<RequestCallback> callbacks;
        synchronized (requestCallbacks) {
            callbacks = new ArrayList<>(requestCallbacks);
        }
        for (RequestCallback callback : callbacks) {
            callback.onRequest(false);
        }
    }

    private JsonElement parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonElement value(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : parse(prefs.getString(key, null));
    }

    /** The first object of the key's value: the value itself, or the first item of a list. */
    private JsonObject object(String key) {
        JsonElement value = value(key);
        if (value != null && value.isJsonArray() && value.getAsJsonArray().size() > 0) {
            value = value.getAsJsonArray().get(0);
        }
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    private JsonElement field(String key, String field) {
        JsonObject object = object(key);
        JsonElement element = object == null ? null : object.get(field);
        return element == null || element.isJsonNull() ? null : element;
    }

    public boolean getConfig(String key, String field, boolean defaultValue) {
        JsonElement element = field(key, field);
        if (element == null || !element.isJsonPrimitive()) {
            return defaultValue;
        }
        String text = element.getAsString();
        // The service writes switches as booleans, or as "1"/"0".
        if ("1".equals(text) || "true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("0".equals(text) || "false".equalsIgnoreCase(text)) {
            return false;
        }
        return defaultValue;
    }

    public String getConfig(String key, String field, String defaultValue) {
        JsonElement element = field(key, field);
        if (element == null) {
            return defaultValue;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** The key's object as a bean; the default when absent or unreadable. */
    public <T> T getConfig(String key, T defaultValue, Class<T> type) {
        JsonObject object = object(key);
        if (object == null) {
            return defaultValue;
        }
        try {
            T bean = gson.fromJson(object, type);
            return bean == null ? defaultValue : bean;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** Every object of the key's value as beans (one for a single object); null when absent. */
    public <T> List<T> getAllConfig(String key, Class<T> type) {
        JsonElement value = value(key);
        if (value == null) {
            return null;
        }
        JsonArray items = new JsonArray();
        if (value.isJsonArray()) {
            items = value.getAsJsonArray();
        } else {
            items.add(value);
        }
        List<T> beans = new ArrayList<>();
        for (JsonElement item : items) {
            try {
                T bean = gson.fromJson(item, type);
                if (bean != null) {
                    beans.add(bean);
                }
            } catch (RuntimeException ignored) {
                // an unreadable item is left out
            }
        }
        return beans;
    }
}
