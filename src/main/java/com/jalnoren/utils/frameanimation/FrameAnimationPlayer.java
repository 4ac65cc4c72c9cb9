/*
 * Shows drawable ids on an ImageView by posting one Runnable to the main looper, and each run
 * shows a frame and reposts itself frameTime later. running, index and loop are shared state.
 * start posts the first run, pause clears running and removes pending runs, and release also drops
 * the view and listener, so any later run returns at once.
 */
package com.jalnoren.utils.frameanimation;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 帧动画播放器
 */
public class FrameAnimationPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView imageView;
    private final int[] frames;
    private final long frameTime;
    private int index;
    private boolean loop;
    private boolean running;
    private FrameAnimationHelper.AnimationListener listener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running || imageView == null) {
                return;
            }
            // Past the last frame a pass has ended, and onAnimationStopped fires even when
            // looping. Then playback either stops and rewinds, or index wraps to 0 and
            // onAnimationRepeat fires.
            if (index >= frames.length) {
                if (listener != null) {
                    listener.onAnimationStopped();
                }
                // running is checked again because the listener may have paused the player inside
                // onAnimationStopped.
                if (!loop || !running) {
                    running = false;
                    index = 0;
                    return;
                }
                index = 0;
                if (listener != null) {
                    listener.onAnimationRepeat();
                }
            }
            int frame = frames[index++];
            imageView.setImageResource(frame);
            if (listener != null) {
                // The bitmap argument is null here, and only the resource id is reported.
                listener.onUpdate(frame, null);
            }
            handler.postDelayed(this, frameTime);
        }
    };

    FrameAnimationPlayer(ImageView imageView, int[] frames, long frameTime) {
        this.imageView = imageView;
        this.frames = frames;
        this.frameTime = frameTime;
    }

    public void setAnimationListener(FrameAnimationHelper.AnimationListener listener) {
        this.listener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void start() {
        // A start while playing is ignored, so two runs never chain at once. An empty frame array
        // never starts.
        if (running || frames.length == 0) {
            return;
        }
        running = true;
        handler.post(next);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(next);
    }

    public void release() {
        pause();
        imageView = null;
        listener = null;
    }
}
