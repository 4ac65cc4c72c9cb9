package com.jalnoren.utils.frameanimation;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Frame animations drawn into an ImageView from an array of drawables. */
public class FrameAnimationHelper {

    public interface AnimationListener {
        /** One pass over the frames has finished. */
        void AnimationStopped();

        /** A frame is shown; the bitmap is null when the frame is drawn from its resource. */
        void onUpdate(int resourceId, Bitmap bitmap);

        /** A looping animation starts its next pass. */
        void onAnimationRepeat();
    }

    /** A player for the frames of the array, shown fps times a second. */
    public static FrameAnimationPlayer create(ImageView imageView, int arrayResId, int fps) {
        TypedArray array = imageView.getResources().obtainTypedArray(arrayResId);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return new FrameAnimationPlayer(imageView, frames, fps);
    }
}
