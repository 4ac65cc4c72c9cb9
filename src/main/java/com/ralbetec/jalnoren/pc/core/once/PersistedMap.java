/*
 * Stores an ordered list of long ids per string key, in a SharedPreferences file named
 * "PersistedMap" plus the rule name. An in-memory ConcurrentHashMap mirrors the file. The file
 * starts loading in the background at construction. The first accessor call blocks in ensureLoaded
 * until the load is ready, then parses every entry into the cache. Each list is saved as
 * comma-joined text, and every change updates the cache first, then writes through with an
 * asynchronous apply.
 */
package com.ralbetec.jalnoren.pc.core.once;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 持久化的map
 *
 */
class PersistedMap {


    PersistedMap(android.content.Context context, String ruleName) {
        // For example, ruleName "daily" uses the file "PersistedMapdaily", so each rule name gets
        // its own file.
        String preferencesName = "PersistedMap".concat(ruleName);
        this.loader = new AsyncSharedPreferenceLoader(context, preferencesName);
    }

    /**
     * Lists stored here are replaced, never changed in place, so a list handed out by getIds does
     * not change under the caller.
     */
    private final Map<String, List<Long>> cache = new ConcurrentHashMap<>();
    private SharedPreferences prefs;
    private final AsyncSharedPreferenceLoader loader;


    private static final String separator = ",";

    /**
     * For example, [3, 17, 3] becomes "3,17,3", and an empty list becomes "".
     */
    private String joinIds(List<Long> ids) {
        StringBuilder result = new StringBuilder();
        String sep = "";
        for (Long id : ids) {
            result.append(sep).append(id);
            sep = separator;
        }
        return result.toString();
    }

    /**
     * Synchronized, so concurrent first callers load only once; a non-null prefs marks the load as
     * done.
     */
    private synchronized void ensureLoaded() {
        if (prefs != null) {
            return;
        }

        // prefs must be set before the loop, because migrateLegacy reads and writes through it.
        prefs = loader.getPreferences();

        final Map<String, ?> all = prefs.getAll();
        for (final String key : all.keySet()) {
            List<Long> ids;
            try {
                // A key stored as a long makes getString throw ClassCastException, which sends
                // that key to migrateLegacy.
                ids = parseIds(prefs.getString(key, null));
            } catch (ClassCastException ex) {
                // upgrade from legacy pref: single long value of id
                ids = migrateLegacy(key);
            }
            cache.put(key, ids);
        }

    }

    private List<Long> migrateLegacy(String key) {
        // For example, a stored long 42 becomes the list [42] and is rewritten as the string "42",
        // so later loads parse it normally.
        final long legacyValue = prefs.getLong(key, -1L);
        final List<Long> ids = new ArrayList<>(1);
        ids.add(legacyValue);
        prefs.edit().putString(key, joinIds(ids)).apply();
        return ids;
    }

    private List<Long> parseIds(final String joined) {
        // Null or "" gives an immutable empty list. A non-numeric piece makes Long.parseLong throw
        // NumberFormatException, which ensureLoaded does not catch.
        if (joined == null || joined.isEmpty()) {
            return Collections.emptyList();
        }
        final String[] idStrings = joined.split(separator);
        final List<Long> ids = new ArrayList<>(idStrings.length);
        for (final String idString : idStrings) {
            ids.add(Long.parseLong(idString));
        }
        return ids;
    }

    public void clear() {
        ensureLoaded();
        cache.clear();
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    List<Long> getIds(final String key) {
        ensureLoaded();
        final List<Long> ids = cache.get(key);
        // Returns the cached list itself, or an immutable empty list for an unknown key.
        return ids != null ? ids : Collections.emptyList();
    }

    synchronized void addId(final String key, final long id) {
        ensureLoaded();

        List<Long> ids = cache.get(key);
        // Copying also covers a cached immutable empty list from parseIds, which would reject add.
        // Duplicates are kept, so adding 5 twice gives [5, 5].
        ids = ids == null ? new ArrayList<Long>(1) : new ArrayList<>(ids);

        ids.add(id);
        cache.put(key, ids);

        final SharedPreferences.Editor editor = prefs.edit();
        // The whole list is rewritten on every add: adding 9 to [5] saves "5,9".
        editor.putString(key, joinIds(ids));
        editor.apply();
    }

    void removeKey(final String key) {
        ensureLoaded();
        cache.remove(key);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

}
