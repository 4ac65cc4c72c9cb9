package com.jalnoren.plugin.downloadmanager.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.AppContextHolder;

import java.io.File;

/**
 * Names the local file of a download. A download url carries its target file after a '#', which
 * DownloadManager reads and never sends to the server.
 */
public class DownloadUrlHelper {
    private static final String DOWNLOAD_DIR = "download";

    /**
     * dir null: the app's own download folder.
     */
    public static String getFilePath(String dir, String fileName) {
        if (TextUtils.isEmpty(dir)) {
            Context context = AppContextHolder.getContext();
            File root = context.getExternalFilesDir(null);
            dir = new File(root != null ? root : context.getFilesDir(), DOWNLOAD_DIR).getPath();
        }
        return new File(dir, fileName).getPath();
    }

    public static boolean isDownloaded(String dir, String fileName) {
        return new File(getFilePath(dir, fileName)).exists();
    }

    public static String buildDownloadUrl(String url, String fileName) {
        return url + "#" + getFilePath(null, fileName);
    }
}
