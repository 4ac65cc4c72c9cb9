/*
 * Turns a path inside assets into a URL that image loaders can open.
 */
package com.ralbetec.jalnoren.utils;

/**
 * assets 文件地址
 */
public class AssetsUtil {

    /**
     * assets 中文件的地址，图片加载器可以直接加载
     */
    public static String getFilePath(String assetPath) {
        return "file:///android_asset/" + assetPath;
    }
}
