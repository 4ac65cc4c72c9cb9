/*
 * Caches one wrapper per SharedPreferences file name and offers typed reads and writes on it. The
 * file is opened from BBModuleManager's shared context, so BBModuleManager.init must run before
 * the first getInstance for a name; otherwise the constructor fails on a null context. Writes use
 * apply, so they reach memory at once and disk later. A null or empty name maps to "bb_sp".
 */
package com.ralbetec.android.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.android.base.BBModuleManager;

import java.util.HashMap;
import java.util.Map;

/** SharedPreferences by file name ("bb_sp" when none is given), typed get/set. */
public class SpUtil {

    private static final String DEFAULT_NAME = "bb_sp";
    /**
     * Keyed by file name, and entries are never removed, so each file is opened once per process.
     */
    private static final Map<String, SpUtil> instances = new HashMap<>();

    private final SharedPreferences sp;

    private SpUtil(String name) {
        // Private mode keeps the file to this app.
        sp = BBModuleManager.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * synchronized so that two threads asking for a new name do not build two wrappers.
     */
    public static synchronized SpUtil getInstance(String name) {
        // A null name and "" share the default file with getInstance().
        if (name == null || name.isEmpty()) name = DEFAULT_NAME;
        SpUtil util = instances.get(name);
        if (util == null) {
            util = new SpUtil(name);
            instances.put(name, util);
        }
        return util;
    }

    public void set(String key, String value) {
        // apply returns without waiting for the disk write, and a read right after it already sees
        // the new value.
        sp.edit().putString(key, value).apply();
    }

    public void set(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void set(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void set(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void set(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    /**
     * Values come back typed; reading a key that was stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public float get(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public boolean has(String key) {
        return sp.contains(key);
    }

    public void delete(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        // Empties only this file and leaves the files of other names untouched.
        sp.edit().clear().apply();
    }
}
