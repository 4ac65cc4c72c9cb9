/*
 * Scales bitmaps to fit inside a box, and makes a cheap blur by shrinking an image and then
 * enlarging it.
 */
package com.jalnoren.utils;

import android.graphics.Bitmap;

/**
 * 位图处理
 */
public class BitmapUtils {

    /**
     * 按比例缩放到能放进 width x height 的最大尺寸（保持宽高比）；目标尺寸无效时原样返回
     */
    public static Bitmap fitBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0 || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return bitmap;
        }
        // The smaller ratio keeps the whole image inside the box: 400x200 into 100x100 gives scale
        // 0.25 and a 100x50 result.
        float scale = Math.min(width * 1f / bitmap.getWidth(), height * 1f / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * 模糊：先缩小到 1/8 再放大回 width x height
     */
    public static Bitmap blur(Bitmap bitmap, int width, int height) {
        // For example, 300x200 shrinks to 37x25 before growing back, and the filtered upscale
        // smears the detail.
        int w = Math.max(1, width / 8);
        int h = Math.max(1, height / 8);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return Bitmap.createScaledBitmap(small, Math.max(1, width), Math.max(1, height), true);
    }
}
