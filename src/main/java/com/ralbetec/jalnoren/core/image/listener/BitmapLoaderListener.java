/*
 * Gets the bitmap from ImageLoaderManager.loadBitmap, or a failure.
 */
package com.ralbetec.jalnoren.core.image.listener;

import android.graphics.Bitmap;

/**
 * 位图加载结果
 */
public interface BitmapLoaderListener {

    void onSuccess(Bitmap bitmap);

    void onError();
}
