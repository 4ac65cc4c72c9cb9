/*
 * Creates a new NativeDWebView on each call, so every IWebViewFactory caller gets its own system
 * WebView core rather than a shared instance.
 */
package com.ralbetec.jalnoren.webview.nativewebview;

import android.content.Context;

import com.ralbetec.jalnoren.jianmu.webview.IWebView;
import com.ralbetec.jalnoren.jianmu.webview.IWebViewFactory;

/**
 * 系统WebView内核工厂：每次创建一个基于系统WebView的JS桥内核
 */
public class NativeDWebViewFactory implements IWebViewFactory {

    @Override
    public IWebView newInstance(Context context) {
        return new NativeDWebView(context);
    }
}
