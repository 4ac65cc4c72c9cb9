/*
 * Reads a typed array of drawable ids and wraps it in a FrameAnimationPlayer bound to the
 * ImageView. AnimationListener is how the player reports each frame, each wrap-around and the end
 * of a pass.
 */
package com.jalnoren.utils.frameanimation;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 帧动画：由 drawable 数组资源逐帧播放到 ImageView
 */
public class FrameAnimationHelper {

    public interface AnimationListener {
        /**
         * 一轮播放完成
         */
        void onAnimationStopped();

        void onUpdate(int resourceId, Bitmap bitmap);

        void onAnimationRepeat();
    }

    /**
     * @param arrayId drawable 数组资源
     * @param fps     每秒帧数
     */
    public static FrameAnimationPlayer create(ImageView imageView, int arrayId, int fps) {
        TypedArray array = imageView.getResources().obtainTypedArray(arrayId);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        // Integer division gives 33 ms per frame at 30 fps. An fps of 0 or below counts as 1,
        // which gives 1000 ms.
        return new FrameAnimationPlayer(imageView, frames, 1000 / Math.max(1, fps));
    }
}
