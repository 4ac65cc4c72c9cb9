/*
 * Gets either the path of the cropped image or a failure.
 */
package com.jalnoren.interfaces;

/**
 * 选图（裁剪）结果
 */
public interface ImageCropCallback {

    void onSuccess(String path);

    void onFail();
}
