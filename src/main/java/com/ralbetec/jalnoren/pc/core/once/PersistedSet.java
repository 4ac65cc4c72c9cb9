/*
 * Keeps a set of strings in a SharedPreferences file named "PersistedSet" plus the rule name,
 * stored as one string set under PersistedSetValues. The file starts loading in the background at
 * construction. Each operation calls load first, and on first use load blocks for the file and
 * copies the stored set into memory. add, remove and clear change that set, then write the entire
 * set back with apply.
 */
package com.ralbetec.jalnoren.pc.core.once;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 持久化的set
 */
class PersistedSet {
    PersistedSet(android.content.Context context, String ruleName) {
        String preferencesName = "PersistedSet".concat(ruleName);
        this.loader = new AsyncSharedPreferenceLoader(context, preferencesName);

    }

    private Set<String> values = new HashSet<>();
    private SharedPreferences prefs;
    private final AsyncSharedPreferenceLoader loader;

    private static final String VALUES_KEY = "PersistedSetValues";
    private static final String separator = ",";

    private String joinValues(final Set<String> values) {
        StringBuilder result = new StringBuilder();
        String sep = "";
        for (String value : values) {
            result.append(sep).append(value);
            sep = separator;
        }
        return result.toString();
    }

    /**
     * For example, "a,b,a" parses to {a, b}, and null gives an empty mutable set.
     */
    private Set<String> parseValues(final String joined) {
        if (joined == null) {
            return new HashSet<>();
        }

        final String[] valueStrings = joined.split(separator);
        return new HashSet<>(Arrays.asList(valueStrings));
    }

    private void save() {
        final SharedPreferences.Editor editor = prefs.edit();
        // 传入副本，否则修改同一实例后不会写入磁盘
        editor.putStringSet(VALUES_KEY, new HashSet<>(values));
        editor.apply();
    }

    private void load() {
        if (prefs == null) {
            prefs = loader.getPreferences();
            // The stored set is copied, so later add and remove calls do not change the instance
            // that SharedPreferences returned.
            values = new HashSet<>(prefs.getStringSet(VALUES_KEY, new HashSet<>()));
        }
    }

    public void clear() {
        load();
        values.clear();
        save();
    }


    void add(String value) {
        load();
        values.add(value);
        save();
    }

    boolean contains(String value) {
        load();
        return values.contains(value);
    }

    void remove(String value) {
        load();
        values.remove(value);
        save();
    }
}
