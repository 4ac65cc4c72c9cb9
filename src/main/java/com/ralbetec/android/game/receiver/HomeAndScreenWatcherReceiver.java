/*
 * Turns system broadcasts into one visible/hidden signal sent to an IAppForegroundVisibleCallBack.
 * Close-system-dialogs broadcasts are read through their reason extra: home key, recent apps and
 * lock report false, and assist reports nothing. Screen off reports false, while screen on and
 * user present report true. lastReason and lastTime persist across onReceive calls so that a
 * repeat of the same dialog reason within 100 ms is dropped. When no callback has been set, events
 * still update that timing state but nothing is reported.
 */
package com.ralbetec.android.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class HomeAndScreenWatcherReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "HomeReceiver";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    public static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
    public static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
    /**
     * May be null; every dispatch checks it first.
     */
    private IAppForegroundVisibleCallBack iAppForegroundVisibleCallBack;
    /**
     * Starts empty and lastTime starts at 0, so the first broadcast can never fall inside the 100
     * ms repeat window.
     */
    private String lastReason = "";
    private long lastTime;
    public void setAppForegroundVisibleCallBack(IAppForegroundVisibleCallBack iAppForegroundVisibleCallBack) {
        this.iAppForegroundVisibleCallBack = iAppForegroundVisibleCallBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || TextUtils.isEmpty(action)) {
            return;
        }
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            //同一原因在100ms内重复广播时忽略
            if (System.currentTimeMillis() - lastTime < 100) {
                if (lastReason != null && lastReason.equals(reason)) {
                    return;
                }
            }
            lastTime = System.currentTimeMillis();
            lastReason = reason;
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                //short press home key
                if (iAppForegroundVisibleCallBack != null) {
                    iAppForegroundVisibleCallBack.isAppForeground(false);
                }
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equalsIgnoreCase(reason)) {
                //recent apps
                if (iAppForegroundVisibleCallBack != null) {
                    iAppForegroundVisibleCallBack.isAppForeground(false);
                }
            } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                //lock
                if (iAppForegroundVisibleCallBack != null) {
                    iAppForegroundVisibleCallBack.isAppForeground(false);
                }
            } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                //assist：不处理
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (iAppForegroundVisibleCallBack != null) {
                iAppForegroundVisibleCallBack.isAppForeground(true);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (iAppForegroundVisibleCallBack != null) {
                iAppForegroundVisibleCallBack.isAppForeground(false);
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            if (iAppForegroundVisibleCallBack != null) {
                iAppForegroundVisibleCallBack.isAppForeground(true);
            }
        }
    }
}
