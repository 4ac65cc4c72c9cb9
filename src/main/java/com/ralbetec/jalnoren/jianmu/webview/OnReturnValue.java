/*
 * Callback that receives a result of type T, as passed to IWebView.callHandler.
 */
package com.ralbetec.jalnoren.jianmu.webview;

public interface OnReturnValue<T> {
    public void onValue(T retValue);
}
