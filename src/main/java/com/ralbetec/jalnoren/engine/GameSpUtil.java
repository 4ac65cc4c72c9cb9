package com.ralbetec.jalnoren.engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * The game scripts' own key-value store, kept across runs: each value is read back as the type it
 * is asked for, or the default when the key is not set.
 */
public class GameSpUtil {

    private static final GameSpUtil instance = new GameSpUtil();

    public static GameSpUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("game_persist", Context.MODE_PRIVATE);
    }

    public boolean get(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public float get(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public String get(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void set(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
