/*
 * Base activity that builds its screen through four subclass hooks and reports display-cutout
 * insets. onCreate first sets the view from initContentView and installs an insets listener that
 * calls onNotchUpdate. It then calls initData, initViews and loadData in that order. When a
 * subclass returns true from registerOrientationEventListener, a sensor listener switches between
 * the two landscape orientations, and onDestroy disables that listener.
 */
package com.jalnoren.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.OrientationEventListener;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 页面基类：创建时依次 initContentView（设为内容）、initData、initViews、loadData。
 * registerOrientationEventListener 为 true 时随设备在横屏与反向横屏之间转动
 */
public abstract class BaseAppActivity extends AppCompatActivity {

    private OrientationEventListener orientationListener;

    protected abstract View initContentView();

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void loadData();

    protected boolean registerOrientationEventListener() {
        return false;
    }

    /** The notch's insets on each side, in pixels, whenever the window insets are applied. */
    protected void onNotchUpdate(int left, int top, int right, int bottom) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = initContentView();
        setContentView(content);
        content.setOnApplyWindowInsetsListener((v, insets) -> {
            // Cutouts are read from API 28 on; older systems and screens without a cutout report 0
            // on every side.
            DisplayCutout cutout = Build.VERSION.SDK_INT >= 28 ? insets.getDisplayCutout() : null;
            if (cutout == null) {
                onNotchUpdate(0, 0, 0, 0);
            } else {
                onNotchUpdate(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
            // The insets are passed on unchanged, so child views still receive them.
            return insets;
        });
        initData();
        initViews();
        loadData();
        if (registerOrientationEventListener()) {
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int degrees) {
                    // Example: at 90 degrees the screen turns to reverse landscape, and at 270 to
                    // landscape. Angles near 0 or 180, the bounds 60, 120, 240 and 300, and
                    // ORIENTATION_UNKNOWN (-1) leave the screen as it is.
                    if (degrees > 60 && degrees < 120) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (degrees > 240 && degrees < 300) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            };
            // Without a usable sensor the listener is created but never enabled.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }
}
