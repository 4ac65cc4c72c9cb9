/*
 * Builds a BBWebView and decides whether page scripts get the app's bridge.
 */
package com.jalnoren.managers;

import android.content.Context;

import com.jalnoren.base.JsBridge;
import com.jalnoren.bbwebview.BBWebView;

/**
 * 创建应用的网页视图。应用自己的页面注册 JS 桥（网页里的 window.jalnoren）；
 * 公共页面（例如广告）不注册桥，并优先使用缓存
 */
public class WebViewManager {

    public static final String JS_BRIDGE_NAME = "jalnoren";
    private static final WebViewManager INSTANCE = new WebViewManager();

    public static WebViewManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param initialFlag 视图创建后即显示加载中（由调用方的加载视图负责）
     */
    public BBWebView createWebView(Context context, JsBridge jsBridge, boolean isPublicPage, boolean initialFlag) {
        BBWebView webView = new BBWebView(context, isPublicPage);
        // Public pages never get the bridge even when one is passed, so their scripts cannot reach
        // window.jalnoren; a null bridge means none for any page.
        if (jsBridge != null && !isPublicPage) {
            webView.addJavascriptInterface(jsBridge, JS_BRIDGE_NAME);
        }
        return webView;
    }
}
