/*
 * Returns the "video-cache" folder under the app's cache directory, creating it first when it is
 * missing.
 */
package com.ralbetec.android.game.adapter;

import android.content.Context;

import java.io.File;

/**
 * 视频缓存目录
 */
public final class StorageUtils {

    private static final String INDIVIDUAL_DIR_NAME = "video-cache";

    private StorageUtils() {
    }

    /** 应用缓存目录下的视频缓存目录，不存在时创建 */
    public static File getIndividualCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), INDIVIDUAL_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
