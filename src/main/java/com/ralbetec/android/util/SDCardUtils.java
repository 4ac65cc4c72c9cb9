package com.ralbetec.android.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/** External storage: whether it is mounted, its free bytes and the app's base folder on it. */
public final class SDCardUtils {

    private SDCardUtils() {
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on external storage (on the data partition when none is mounted). */
    public static long getSDAvailSize() {
        File dir = isSDCardEnable() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return dir.getUsableSpace();
        }
    }

    /** The app's own files folder on external storage, else its internal files folder. */
    public static String getBaseFilePath(Context context) {
        File dir = isSDCardEnable() ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
