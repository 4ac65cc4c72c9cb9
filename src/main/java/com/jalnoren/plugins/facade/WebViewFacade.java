/*
 * Shows web content through a web view plugin chosen on each call: "GoogleWebView" in
 * international builds and "WebView" otherwise. Each method repeats that choice and returns
 * silently when the chosen plugin is missing, without trying the other name.
 */
package com.jalnoren.plugins.facade;

import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugins.interfaces.WebViewPlugin;
import com.jalnoren.utils.ApkUtil;

/**
 * Description： 内嵌H5页面
 */
public class WebViewFacade extends PluginFacade {

    /**
     * 按位置显示webview
     */
    public static void showAt(int position) {
        WebViewPlugin webViewPlugin;
        // This is checked on every call rather than once, so the choice follows what
        // ApkUtil.isInternationalApp reports at that moment.
        if (ApkUtil.isInternationalApp()) {
            webViewPlugin = getPlugin("GoogleWebView");
        } else {
            webViewPlugin = getPlugin("WebView");
        }
        if (webViewPlugin == null) {
            return;
        }
        webViewPlugin.showAt(position);
    }

    /**
     * 展示联运
     */
    public static void showCampaign(CampaignBean bean) {
        WebViewPlugin webViewPlugin;
        if (ApkUtil.isInternationalApp()) {
            webViewPlugin = getPlugin("GoogleWebView");
        } else {
            webViewPlugin = getPlugin("WebView");
        }
        if (webViewPlugin == null) {
            return;
        }
        // The campaign bean is passed on with no check here.
        webViewPlugin.showCampaign(bean);
    }

    /**
     * 打开指定url的内嵌网页
     */
    public static void openUrl(String url) {
        WebViewPlugin webViewPlugin;
        if (ApkUtil.isInternationalApp()) {
            webViewPlugin = getPlugin("GoogleWebView");
        } else {
            webViewPlugin = getPlugin("WebView");
        }
        if (webViewPlugin == null) {
            return;
        }
        webViewPlugin.openUrl(url);
    }
}
