package com.ralbetec.jalnoren.baseservice.core;

import android.os.Handler;
import android.os.Looper;

import com.ralbetec.jalnoren.base.proxy.LogUtil;

/**
 * Runs the app's SDK init on the main thread; a failure is logged and does not end the app.
 */
public class AppCallbackThreadManager {

    private static final AppCallbackThreadManager instance = new AppCallbackThreadManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AppCallbackThreadManager getInstance() {
        return instance;
    }

    public void safeInitSDK(Runnable init) {
        Runnable safe = () -> {
            try {
                init.run();
            } catch (Throwable t) {
                LogUtil.e("AppCallbackThreadManager", t);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            safe.run();
        } else {
            main.post(safe);
        }
    }
}
