package com.jalnoren.utils.frameanimation;

import android.widget.ImageView;

/**
 * Shows the frames one after another on the view's thread. After each pass the listener hears
 * AnimationStopped; a looping player then starts the next pass, otherwise it stops.
 */
public class FrameAnimationPlayer {

    private final ImageView imageView;
    private final int[] frames;
    private final long frameMillis;
    private FrameAnimationHelper.AnimationListener listener;
    private boolean loop;
    private boolean running;
    private int index;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (index >= frames.length) {
                if (listener != null) {
                    listener.AnimationStopped();
                }
                if (!loop || !running) {
                    running = false;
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
                listener.onUpdate(frame, null);
            }
            imageView.postDelayed(this, frameMillis);
        }
    };

    FrameAnimationPlayer(ImageView imageView, int[] frames, int fps) {
        this.imageView = imageView;
        this.frames = frames;
        this.frameMillis = 1000L / Math.max(1, fps);
    }

    public void setAnimationListener(FrameAnimationHelper.AnimationListener listener) {
        this.listener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void start() {
        if (running || frames.length == 0) {
            return;
        }
        running = true;
        imageView.post(nextFrame);
    }

    /** Stops at the current frame; start goes on from there. */
    public void pause() {
        running = false;
        imageView.removeCallbacks(nextFrame);
    }

    public void release() {
        pause();
        listener = null;
        index = 0;
    }
}
