/*
 * Declares the operations a browser component offers. Pages open in the current window or a new
 * one, and can skip the added header. Toolbar and full-screen flags are passed as strings, and a
 * flag asks for a token to be appended. Further calls reload or call back into loaded pages and
 * close every browser activity.
 */
package com.ralbetec.android.base.module;

public interface IBrowser {

    void open(String url);

    void open(String url, String isFullScreen);


    /**
     * Only these two three-argument overloads take a boolean, which controls token handling; the
     * other flags stay strings.
     */
    void open(String url, String showToolBar, boolean needDoTokenAndAppend);

    void openNotAddHeader(String url);

    void openNotAddHeader(String url, String showToolBar);

    void openNotAddHeaderAdCommonWebView(String url);

    void openNotAddHeaderAdCommonWebView(String url, String showToolBar);

    void openNewWindow(String url);

    void openNewWindow(String url, String isFullScreen);

    void openNewWindow(String url, String showToolBar, boolean needDoTokenAndAppend);

    void openNewWindowNotAddHeader(String url);

    void openNewWindowNotAddHeader(String url, String showToolBar);

    /**
     * 通知刷新h5中指定url的网页
     *
     * @param url        网页url
     * @param noticeJson 消息内容
     */
    void callbackReloadUrl(String url, String noticeJson);

    /**
     * 回调js方法名方法
     *
     * @param url      回调url
     * @param jsonInfo 传递信息json
     */
    void callbackJS(String url, String methodName, String jsonInfo);

    void protocolRefreshWeb();

    void finishAllBrowserActivity();
}
