/*
 * Starts an activity for a result from the topmost activity, using REQUEST_CODE, which the
 * activity's onActivityResult can match. With no activity it falls back to a plain start in a new
 * task, where no result comes back.
 */
package com.jalnoren.utils;

import android.app.Activity;
import android.content.Intent;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * 界面跳转
 */
public class UIUtil {

    public static final int REQUEST_CODE = 14020;

    /**
     * 从当前界面启动并等待结果；没有界面时从应用上下文启动
     */
    public static void startActivityForResult(Intent intent) {
        Activity activity = AppContextHolder.getTopActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        }
    }
}
