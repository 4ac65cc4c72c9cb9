/*
 * Decodes local image files and writes scaled copies, either by a factor or to a fixed size,
 * creating the output folder when needed. read turns a missing or undecodable file into an
 * IOException. write picks the image format from the output path's extension.
 */
package com.jalnoren.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地图片读取与缩放
 */
public class ImageUtil {

    public static Bitmap loadLocalBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 按比例缩放 pathIn 的图片，保存到 pathOut
     */
    public static void scaleImageByPercentage(Activity activity, String pathIn, String pathOut, float scale) throws IOException {
        Bitmap source = read(pathIn);
        // The factor's sign is dropped and each side stays at least 1 px: 800x600 at 0.5 gives
        // 400x300, and at 0.001 gives 1x1.
        int width = Math.max(1, Math.round(source.getWidth() * Math.abs(scale)));
        int height = Math.max(1, Math.round(source.getHeight() * Math.abs(scale)));
        write(Bitmap.createScaledBitmap(source, width, height, true), pathOut);
    }

    /**
     * 缩放 pathIn 的图片到 width x height，保存到 pathOut
     */
    public static void scaleImageBySize(Activity activity, String pathIn, String pathOut, int width, int height) throws IOException {
        Bitmap source = read(pathIn);
        write(Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true), pathOut);
    }

    private static Bitmap read(String path) throws IOException {
        Bitmap bitmap = loadLocalBitmap(path);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }

    private static void write(Bitmap bitmap, String path) throws IOException {
        File out = new File(path);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Only a path ending in .png, in any letter case, is written as PNG; every other path is
        // written as JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Quality 100 matters only for JPEG, since PNG is lossless and ignores it.
            if (!bitmap.compress(format, 100, stream)) {
                throw new IOException("cannot write " + path);
            }
        }
    }
}
