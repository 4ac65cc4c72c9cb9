/*
 * Creates an IWebView bound to the given Android Context.
 */
package com.ralbetec.jalnoren.jianmu.webview;

import android.content.Context;

public interface IWebViewFactory {
    IWebView newInstance(Context context);
}
