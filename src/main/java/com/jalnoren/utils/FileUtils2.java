/*
 * Reports free storage less a reserve, and deletes single files or whole directory trees.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.ralbetec.jalnoren.base.AppContextHolder;

import java.io.File;

/**
 * 存储空间与文件删除
 */
public class FileUtils2 {

    /**
     * 外部存储（没有时为应用内部存储）可用字节数减去保留的 reserveBytes，不足时为 0
     */
    public static long getSDAvailableSize(long reserveBytes) {
        File dir = null;
        // Shared external storage is used only when it is mounted and exists; otherwise the app's
        // internal files directory is measured.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStorageDirectory();
        }
        Context context = AppContextHolder.getContext();
        if ((dir == null || !dir.exists()) && context != null) {
            dir = context.getFilesDir();
        }
        if (dir == null || !dir.exists()) {
            return 0;
        }
        StatFs statFs = new StatFs(dir.getPath());
        // For example, 500 MB free with a 100 MB reserve gives 400 MB, and a reserve larger than
        // the free space gives 0.
        return Math.max(0, statFs.getAvailableBytes() - reserveBytes);
    }

    /**
     * 删除文件；recursive 为 true 时连同目录下的所有内容
     */
    public static boolean deleteFile(String path, boolean recursive) {
        if (path == null) {
            return false;
        }
        return delete(new File(path), recursive);
    }

    private static boolean delete(File file, boolean recursive) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        // Children are deleted depth-first so each directory is empty when its own delete runs; a
        // non-recursive call on a non-empty directory returns false.
        if (recursive && children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        return file.delete();
    }
}
