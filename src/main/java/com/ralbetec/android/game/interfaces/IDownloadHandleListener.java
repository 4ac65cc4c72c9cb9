/*
 * Hands a game and an Activity to a handler that answers through IDownloadPermissionListener.
 */
package com.ralbetec.android.game.interfaces;

import android.app.Activity;

import com.ralbetec.android.game.bean.SimpleGameBean;

public interface IDownloadHandleListener {
    void result(SimpleGameBean simpleGameBean, Activity activity, IDownloadPermissionListener iDownloadPermissionListener);
}
