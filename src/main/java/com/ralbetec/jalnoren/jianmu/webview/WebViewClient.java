/*
 * Events an IWebView reports to its client: loss of the render process and a finished page load.
 */
package com.ralbetec.jalnoren.jianmu.webview;

public interface WebViewClient {
    boolean onRenderProcessGone(IWebView webView, boolean didCrash);

    void onPageFinished(IWebView webView, String url);
}
