/*
 * Scales bitmaps and draws rounded-corner copies of them.
 */
package com.ralbetec.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/** Bitmap helpers. */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static Bitmap scale(Bitmap src, int newWidth, int newHeight) {
        if (src == null) return null;
        // Filtering is on, so scaling smooths pixels rather than picking the nearest.
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    /** A copy with rounded corners of the given radius in pixels. */
    public static Bitmap toRoundCorner(Bitmap src, float radius) {
        if (src == null) return null;
        // The copy is ARGB_8888 so the corners cut away stay transparent.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The source is painted through a clamped shader, so the rounded rectangle shows the
        // original pixels in place.
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        return out;
    }
}
