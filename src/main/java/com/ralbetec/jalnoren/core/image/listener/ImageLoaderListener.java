/*
 * Tells a caller whether a load into a view succeeded.
 */
package com.ralbetec.jalnoren.core.image.listener;

/**
 * 图片加载到视图的结果
 */
public interface ImageLoaderListener {

    void onSuccess();

    void onError();
}
