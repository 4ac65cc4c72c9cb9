/*
 * Checks RestTimeHelper on the main looper about once a minute while started, and posts
 * EVENT_SLEEP_TIME with true on each check that falls inside rest time. onResume and resume start
 * the loop; onPause and stopAll end it.
 */
package com.jalnoren.plugins.facade;

import android.os.Handler;
import android.os.Looper;

import com.ralbetec.jalnoren.baseservice.rest.RestTimeHelper;
import com.ralbetec.jalnoren.utils.RxBus;

import java.util.Calendar;

/**
 * 夜间休息：开关打开且功能启用时，入睡时间到起床时间之间为休息时间。
 * 游戏或视频在前台时每分钟检查一次，进入休息时间时发出 RxBus 事件 NIGHT_REST_SLEEP_TIME
 */
public class NightRestPlugin {

    public static final String EVENT_SLEEP_TIME = "NIGHT_REST_SLEEP_TIME";
    /**
     * 60,000 ms, one minute.
     */
    private static final long CHECK_INTERVAL = 60 * 1000;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (isSleepTime()) {
                RxBus.get().post(EVENT_SLEEP_TIME, true);
            }
            // Schedules itself again whatever the result, so while rest time lasts the event is
            // posted again every minute until onPause.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    public static boolean isSleepTime() {
        RestTimeHelper helper = RestTimeHelper.INSTANCE;
        // All three must hold: the switch is on, the feature is enabled, and RestTimeHelper puts
        // the current time inside the rest window.
        return helper.getNightRestSwitch() && helper.getNightRestEnabled() && helper.isInRestTime(Calendar.getInstance());
    }

    public static void setRestSwitch(boolean enable) {
        RestTimeHelper.INSTANCE.setNightRestSwitch(enable);
    }

    public static void setEnableNightRest(boolean enable) {
        RestTimeHelper.INSTANCE.setNightRestEnabled(enable);
    }

    public static void onResume() {
        // Removing the pending check first keeps a single loop even if onResume is called twice.
        // The first check runs right away, not after a minute.
        handler.removeCallbacks(check);
        handler.post(check);
    }

    public static void onPause() {
        handler.removeCallbacks(check);
    }

    public static void resume() {
        onResume();
    }

    public static void stopAll() {
        onPause();
    }
}
