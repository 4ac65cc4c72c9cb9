package com.ralbetec.jalnoren.pc.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class BitmapUtil {

    /** The decoded image file, or null when the path is empty, missing or not an image. */
    public static Bitmap getBitmapFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
