/*
 * Carries caller options for asset downloads, currently one callback. It supplies the Activity
 * that the wait-for-Wi-Fi confirmation dialog is shown on.
 */
package com.ralbetec.jalnoren.gameassets.core;

import android.app.Activity;

public class GameAssetsCustomParams {

    WaitForWifiCallback mCallback;

    public WaitForWifiCallback getCallback() {
        return mCallback;
    }

    /**
     * 在弱网时提示用户是否需要下载
     */
    public GameAssetsCustomParams setWaitForWifiCallback(WaitForWifiCallback callback) {
        // Returns this so the call can be chained on the object that setupOnApplicationOnCreate
        // returns.
        this.mCallback = callback;
        return this;
    }

    /**
     * Returns null when no callback has been set, and GameAssetsImpl then skips the dialog.
     */
    public Activity waitForWifi() {
        if (mCallback == null) {
            return null;
        }
        return mCallback.waitForWifi();
    }

    public interface WaitForWifiCallback {
        Activity waitForWifi();
    }
}
