/*
 * Opens url in the embedded web view through WebViewFacade; launch ignores every other argument,
 * including title and type.
 */
package com.jalnoren.plugins.facade;

/**
 * Description： 打开推送或运营配置的网页，在内嵌网页模块中展示
 */
public class PluginWebLauncher extends PluginFacade {

    public static void launch(String title, String url, String appKey, String imageUrl, String orientation,
                              boolean isPush, boolean external, boolean addHeader, int type) {
        WebViewFacade.openUrl(url);
    }
}
