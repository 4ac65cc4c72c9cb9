/*
 * Reads and writes single values in one private SharedPreferences file, which is looked up from
 * the app context on every call. Each writer opens an editor, sets one key and commits it with
 * apply, which writes to disk in the background. Each reader returns the given default when the
 * key is absent. put chooses the typed setter from the value's runtime class.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * The app's key-value store (SharedPreferences "local_storage").
 */
public class LocalStorage {

    /**
     * Fetched anew on each call, not cached, so the app context must be set before any method here
     * runs.
     */
    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("local_storage", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** Stores a boolean, int, long or float as such, anything else as its text. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, null included, is stored as text: String.valueOf gives "null" for
            // null, and a Double becomes its decimal text.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }
}
