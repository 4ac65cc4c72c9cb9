/*
 * Receives a WebGL support result from page JavaScript through a bridged method, logs it, tells
 * WebGlSupport the check finished, then stores the reported string in SpUtil under
 * WEB_GAME_SUPPORT_WEBGL.
 */
package com.jalnoren.plugin.webgame.core.callback;

import android.webkit.JavascriptInterface;

import com.jalnoren.plugin.webgame.core.WebGlSupport;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

public class WebGlCallback {
    private static final String TAG = "WebGameManager";
    public static final String WEB_GAME_SUPPORT_WEBGL = "WEB_GAME_SUPPORT_WEBGL";

    @JavascriptInterface
    public void callback(String support) {
        LogUtil.e(TAG, support);
        WebGlSupport.getInstance().onWebGlChecked();
        SpUtil.putString(WEB_GAME_SUPPORT_WEBGL, support);
    }
}
