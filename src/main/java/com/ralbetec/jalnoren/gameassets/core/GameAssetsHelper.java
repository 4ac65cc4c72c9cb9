/*
 * Static holder for the application Context and the custom params, both filled by
 * setupOnApplicationOnCreate and read by GameAssetsImpl. That setup must run before
 * GameAssetsImpl.getInstance, because its constructor builds the Play Core manager from
 * getAppContext. The file also has a path join helper that inserts exactly one separator between
 * parts, which is used for pack root and file paths.
 */
package com.ralbetec.jalnoren.gameassets.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.gameassets.base.GameAssetsManager;

import java.io.File;

public class GameAssetsHelper {
    @SuppressLint("StaticFieldLeak")
    private static Context APP_CONTEXT;
    private static GameAssetsCustomParams CUSTOM_INITIALPARAMS;

    /**
     * Returns null for a null or empty array. paths[0] must be non-null when more than one part is
     * given. Example: concat("/a", "/b", "") gives "/a/" then "/a/b", and the empty last part only
     * appends a separator, giving "/a/b/".
     */
    public static String concat(String... paths) {
        if (paths == null || paths.length == 0) {
            return null;
        }
        String finalPath = paths[0];
        for (int i = 1; i < paths.length; i++) {
            final String separator = File.separator;
            if (!finalPath.endsWith(separator)) {
                finalPath = finalPath + separator;
            }
            String childPath = paths[i];
            if (!TextUtils.isEmpty(childPath)) {
                if (childPath.startsWith(separator)) {
                    // Only the first leading separator is dropped, so "//b" still leaves one.
                    childPath = childPath.replaceFirst(separator, "");
                }
                finalPath = finalPath + childPath;
            }
        }
        return finalPath;
    }

    public static Context getAppContext() {
        return APP_CONTEXT;
    }

    public static GameAssetsCustomParams getCustomParams() {
        return CUSTOM_INITIALPARAMS;
    }

    public static void holdContext(Context mContext) {
        APP_CONTEXT = mContext;
    }

    public static void setCustomParams(GameAssetsCustomParams params) {
        CUSTOM_INITIALPARAMS = params;
    }

    /**
     * 初始化接口
     */
    public static GameAssetsCustomParams setupOnApplicationOnCreate(Context context) {
        // Keeps the application context rather than the passed one, so a caller's Activity is not
        // retained in this static field.
        holdContext(context.getApplicationContext());

        GameAssetsCustomParams params = new GameAssetsCustomParams();
        setCustomParams(params);

        //单例对象
        GameAssetsManager.setImpl(GameAssetsManagerImpl.getInstance());

        // The caller configures the returned params, for example with setWaitForWifiCallback; they
        // are already stored as the shared instance.
        return params;
    }

    public static Activity waitForWifi() {
        if (getCustomParams() == null) {
            return null;
        }
        return getCustomParams().waitForWifi();
    }
}
