/*
 * Forwards action info JSON to the game script through a callback the game registered, but only
 * while enabled. The title and callback name persist across enable changes, so re-enabling reuses
 * the last registration.
 */
package com.jalnoren.managers;

import android.text.TextUtils;

import com.jalnoren.utils.JsCallbackBridge;

/**
 * 游戏里的家长验证回调：游戏进行中（enabled）时，游戏用 util/parentCheck 登记标题与回调名，
 * 之后广告等处的操作信息（JSON）通过该回调名交给游戏脚本
 */
public class ParentCheckManager {

    private static final ParentCheckManager INSTANCE = new ParentCheckManager();

    private boolean enabled;
    private String title = "";
    private String callbackName = "";

    public static ParentCheckManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void registerCallback(String title, String callbackName) {
        // Null becomes empty, so a null callback name makes postCallbackInfo return false.
        this.title = title == null ? "" : title;
        this.callbackName = callbackName == null ? "" : callbackName;
    }

    /**
     * @return 是否交给了游戏：未开启或没有登记回调时为 false
     */
    public synchronized boolean postCallbackInfo(String callbackInfoJson) {
        if (!enabled || TextUtils.isEmpty(callbackName)) {
            return false;
        }
        // The title goes in the key slot of the script callback.
        JsCallbackBridge.sendCallback(callbackName, title, callbackInfoJson);
        return true;
    }
}
