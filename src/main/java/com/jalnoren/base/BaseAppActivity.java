package com.jalnoren.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        initData();
        initViews();
        loadData();
        if (registerOrientationEventListener()) {
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees > 60 && degrees < 120) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (degrees > 240 && degrees < 300) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            };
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
