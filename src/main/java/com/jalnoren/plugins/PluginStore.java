/*
 * Reads the saved package names, stored as JSON array text in the private plugin_store
 * preferences; no app context or no saved value gives an empty string.
 */
package com.jalnoren.plugins;

import android.content.Context;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * 网页盒子保存的应用包名列表（JSON 数组文本）
 */
public class PluginStore {

    private static final String SP_NAME = "plugin_store";
    private static final String KEY_SAVED_PACKAGES = "saved_packages";

    public static String getSavedPackagesJson() {
        Context context = AppContextHolder.getContext();
        return context == null ? "" : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(KEY_SAVED_PACKAGES, "");
    }
}
