/*
 * Extends the game activity with touch-event logging, a SystemMonitor tied to the lifecycle, and
 * handling for two activity-result request codes. SystemMonitor is resumed before super.onResume,
 * paused before super.onPause and released before super.onDestroy. onActivityResult either reports
 * an uninstall check to the JS bridge or passes an install result to the download helper.
 */
package com.jalnoren.plugin.main.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.jalnoren.app.App;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.JsCallbackBridge;
import com.jalnoren.utils.SystemMonitor;
import com.jalnoren.utils.downloadutils.DownloadHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

public class PluginActivity extends FrameworkActivity {
    private static final String TOUCH_EVENT_TAG = "Main_TouchEventFlow";

    /**
     * Names only the down, move and up actions; any other action is logged as its integer value.
     */
    private String actionName(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return "ACTION_DOWN";
            case MotionEvent.ACTION_MOVE:
                return "ACTION_MOVE";
            case MotionEvent.ACTION_UP:
                return "ACTION_UP";
            default:
                return String.valueOf(action);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is logged before normal dispatch, and dispatch itself is unchanged.
        LogUtil.d(TOUCH_EVENT_TAG, "Activity dispatchTouchEvent: action=" + actionName(ev.getAction()));
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        SystemMonitor.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        SystemMonitor.getInstance().resume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        SystemMonitor.getInstance().pause();
        super.onPause();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request 8402: reports "0" if the recorded package is still installed and "1" if it
            // is gone; nothing is sent when no package was recorded.
            if (requestCode == 8402) {
                if (!TextUtils.isEmpty(App.getAppState().uninstallPackage)) {
                    if (ApkUtil.isInstalled(App.getAppState().uninstallPackage)) {
                        JsCallbackBridge.sendCallback("UNINSTALL_CALLBACK", "UNINSTALL_OK", "0");
                    } else {
                        JsCallbackBridge.sendCallback("UNINSTALL_CALLBACK", "UNINSTALL_OK", "1");
                    }
                }
            } else if (requestCode == 8420) {
                // Request 8420 passes the install result to the download helper.
                DownloadHelper.getInstance().onInstallResult();
            }
        } catch (Exception ignore) {
        }
    }
}
