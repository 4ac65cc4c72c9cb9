/*
 * Abstracts a web view engine behind one interface. It covers the lifecycle (pause and resume of
 * timers and the view, destroy), loading URLs and scripts, cache and history, and debugging. It
 * also bridges to page JavaScript: objects are added and removed by name, and callHandler invokes
 * a named handler, with an overload that delivers the result to an OnReturnValue.
 */
package com.ralbetec.jalnoren.jianmu.webview;

public interface IWebView {
    void setWebViewClient(WebViewClient webViewClient);

    void clearFocus();

    boolean requestFocus();

    void setBackgroundColor(int bg);

    void pauseTimers();

    void onPause();

    void resumeTimers();

    void onResume();

    void loadUrl(String url);

    void destroy();

    void removeJavascriptObject(String webView);

    void addJavascriptObject(Object object, String name);

    void callHandler(String name, Object[] args);

    <T> void callHandler(String name, Object[] args, OnReturnValue<T> retValue);

    void clearCache(boolean includeDiskFiles);

    void disableJavascriptDialogBlock(boolean disable);

    void evaluateJavascript(String script);

    boolean isEnhancedCoreAvailable();

    void clearHistory();

    void setDebuggingEnabled(boolean debugging);
}
