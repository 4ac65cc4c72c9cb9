/*
 * Lists entries of an assets directory through the app context's AssetManager.
 */
package com.jalnoren.utils;

import com.ralbetec.jalnoren.base.AppContextHolder;

import java.io.IOException;

/**
 * assets 目录读取
 */
public class FileDirHelper {

    /**
     * assets 下目录 dirPath 中的文件名；目录不存在或读取失败时为空数组
     */
    public static String[] listAssetsFiles(String dirPath) {
        try {
            // A null path lists the assets root; the result can hold subdirectory names as well as
            // file names.
            String[] files = AppContextHolder.getContext().getAssets().list(dirPath == null ? "" : dirPath);
            return files == null ? new String[0] : files;
        } catch (IOException e) {
            e.printStackTrace();
            return new String[0];
        }
    }
}
