/*
 * A main-thread count-up timer. start posts a tick on a Handler; each tick adds the time since the
 * last tick to elapsed, reports it, and reposts itself after interval. pause folds the partial
 * time into elapsed and removes the pending tick, so start resumes from there, while cancel also
 * clears elapsed. A positive total ends the run on the first tick at or past it, reporting exactly
 * total and then calling onFinish. report is the hook a subclass overrides to change the reported
 * value.
 */
package com.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 正计时器：每隔 interval 毫秒报告一次已走过的时间；create(total) 走满 total 毫秒后结束
 */
public class CountTimer {

    public interface OnCountListener {
        void onCount(long time, long hour, long minute, float second);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long total;
    private long interval = 1000;
    private long elapsed;
    private long lastTick;
    private boolean running;
    private OnCountListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            elapsed += now - lastTick;
            lastTick = now;
            if (total > 0 && elapsed >= total) {
                running = false;
                report(total);
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            report(elapsed);
            handler.postDelayed(this, interval);
        }
    };

    protected CountTimer(long total) {
        this.total = total;
    }

    /**
     * 不限时长
     */
    public static CountTimer create() {
        return new CountTimer(0);
    }

    public static CountTimer create(long total) {
        return new CountTimer(total);
    }

    public void setInterval(long interval) {
        // Clamped to at least 1 ms; it takes effect from the next posted tick.
        this.interval = Math.max(1, interval);
    }

    public void setOnCountListener(OnCountListener listener) {
        this.listener = listener;
    }

    /**
     * 开始或从暂停处继续
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        lastTick = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, interval);
    }

    public void pause() {
        if (running) {
            elapsed += SystemClock.elapsedRealtime() - lastTick;
        }
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * 停止并清零
     */
    public void cancel() {
        pause();
        elapsed = 0;
    }

    public void stop() {
        cancel();
    }

    protected void report(long time) {
        if (listener != null) {
            // For example, 3725500 ms gives hour 1, minute 2 and second 5.5.
            listener.onCount(time, time / 3600000, time % 3600000 / 60000, time % 60000 / 1000f);
        }
    }
}
